/*
 * Before each test, starts a ProjectorStandIn and stores one projector in the database, as if it
 * were left by an earlier run; the app is then launched through the Device host. One test checks
 * that backing out of the splash ends the app, and that the next start opens exactly one main
 * screen. The other checks the devices tab row, the contents tab's four entries and switching
 * between the tabs. storeProjector and text are public static, so tests in other packages reuse
 * them.
 */
package jp.co.branevan.pjqconnection.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Device;
import jp.co.branevan.pjqconnection.R;
import jp.co.branevan.pjqconnection.application.PJApplication;
import jp.co.branevan.pjqconnection.data.DeviceTableMgr;
import jp.co.branevan.pjqconnection.data.LiveViewerDbHelper;
import jp.co.branevan.pjqconnection.model.DeviceInfo;
import jp.co.branevan.pjqconnection.setting.PJConfiguration;
import stubs.projector.ProjectorStandIn;

/** Jobs 1, 3 and 13: a start with a stored projector quick-scans, then the two tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private ProjectorStandIn projector;

    @Before
    public void startProjectorWithAStoredOne() throws Exception {
        ProjectorStandIn.useLocalSettings();
        // The Properties takes the System properties as its defaults, so setting a key on it
        // changes this object alone and never the originals.
        projector = new ProjectorStandIn(new Properties(System.getProperties()));
        projector.start();
        // Marks the licence as agreed, so launches skip the agreement screen.
        PJConfiguration.getInstance().setInitial_Startup(true);
        // With a projector already stored, the main screen does not open the search screen over
        // itself.
        storeProjector("127.0.0.1", "Stored");
    }

    @After
    public void stopProjector() {
        projector.stop();
    }

    /** A projector stored by an earlier run. */
    public static void storeProjector(String ip, String name) throws Exception {
        PJApplication app = (PJApplication) RuntimeEnvironment.getApplication();
        // openDB must run before DeviceTableMgr writes. The helper is held statically, so the open
        // serves later managers too.
        LiveViewerDbHelper.getDatabaseMgr(app).openDB();
        DeviceInfo info = new DeviceInfo();
        info.setIp(ip);
        info.setName(name);
        // Only the IP and the name are set; every other DeviceInfo field keeps its default.
        new DeviceTableMgr(app).save(info);
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void backOnTheSplashEndsTheAppAndTheNextStartOpensOneMainScreen() throws Exception {
        Device d = new Device().launch();
        assertTrue(d.top() instanceof StartSplashActivity);
        // Back is pressed while the splash shows, and the 3 s wait gives any delayed screen time
        // to open.
        d.back().waitMs(3000);
        assertNull("no screen opens after the splash has gone", d.top());

        d.launch().waitMs(3500);
        // A stack size of 1 means the quick scan opened a single main screen rather than two.
        assertEquals("the quick scan opens the main screen once", 1, d.stack.size());
        assertTrue(d.top() instanceof MainViewGroupActivity);
    }

    @Test
    public void storedProjectorsShowOnTheDevicesTabAndTheTabsSwitch() throws Exception {
        Device d = new Device().launch().waitMs(3500);
        assertEquals("the quick scan opens the main screen once", 1, d.stack.size());
        assertTrue(d.top() instanceof MainViewGroupActivity);
        // The devices tab is the one selected by default.
        assertTrue(d.find("device_list").isSelected());
        ListView devices = (ListView) d.find("connection_list");
        assertEquals(1, devices.getCount());
        assertEquals("Stored", text(devices.getChildAt(0), R.id.content_text));
        assertEquals("127.0.0.1", text(devices.getChildAt(0), R.id.ip_text));
        // Each row needs a loaded icon drawable as well as its text.
        assertNotNull(((ImageView) devices.getChildAt(0).findViewById(R.id.icon)).getDrawable());

        d.tap("contents_list").waitMs(500);
        assertTrue(d.find("contents_list").isSelected());
        assertFalse(d.find("device_list").isSelected());
        ListView contents = (ListView) d.find("upload_list");
        // The expected labels are read from the upload_way_text_list resource rather than written
        // out, and the first four must match the rows in order.
        String[] texts = d.app.getResources().getStringArray(R.array.upload_way_text_list);
        assertEquals(4, contents.getCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(texts[i], text(contents.getChildAt(i), R.id.content_text));
            assertNotNull(((ImageView) contents.getChildAt(i).findViewById(R.id.icon)).getDrawable());
        }

        d.tap("device_list").waitMs(500);
        // Returning to the devices tab must show connection_list again.
        assertTrue(d.find("connection_list").isShown());
    }
}
