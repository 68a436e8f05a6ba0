/*
 * Connects, disconnects and reloads from the devices tab against a ProjectorStandIn started before
 * each test, reading each status straight from PJApplication's device list. In these assertions
 * status 0 stands for reachable and disconnected, 2 for connected and 1 for unreachable. The tests
 * also check that the configured selected index stays on the connected projector through sorting
 * and deleting. Finally they check that a panel value of -1 is kept when a connect fails.
 */
package jp.co.branevan.pjqconnection.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Device;
import jp.co.branevan.pjqconnection.application.PJApplication;
import jp.co.branevan.pjqconnection.setting.PJConfiguration;
import jp.co.branevan.pjqconnection.ui.activity.MainScreenTest;
import jp.co.branevan.projector.sdkmanager.PresentationManager;
import stubs.projector.ProjectorStandIn;

/** Job 8: connect to a projector from the devices tab, disconnect, and reload the statuses. */
@RunWith(RobolectricTestRunner.class)
public class DevicesTabConnectTest {

    private ProjectorStandIn projector;

    @Before
    public void startProjector() throws Exception {
        ProjectorStandIn.useLocalSettings();
        projector = new ProjectorStandIn(new Properties(System.getProperties()));
        projector.start();
        PJConfiguration.getInstance().setInitial_Startup(true);
    }

    /** The app started with the stand-in stored as "Projector A", reloaded until it shows as reachable. */
    private static Device launchWithAReachableProjector() throws Exception {
        // launch waits 3 s, then toolbar_reload starts a fresh status check, and the helper waits
        // up to 5 s for status 0 before returning.
        MainScreenTest.storeProjector("127.0.0.1", "Projector A");
        Device d = new Device().launch().waitMs(3000);
        PJApplication app = (PJApplication) d.app;
        d.tap("toolbar_reload");
        assertTrue("reachable", d.until(() -> app.getDeviceList().get(0).getStatus() == 0, 5000));
        return d;
    }

    @Test
    public void tapConnectsTapAgainDisconnectsAndReloadShowsAStoppedProjector() throws Exception {
        Device d = launchWithAReachableProjector();
        PJApplication app = (PJApplication) d.app;

        d.tap("Projector A").waitMs(2000);
        // The ProjectorStandIn's presentation port must list exactly one client, showing that the
        // connect opened one presentation session.
        assertEquals("connected", 2, app.getDeviceList().get(0).getStatus());
        assertEquals("127.0.0.1", app.getCurConnectDevice().getIp());
        assertTrue(PresentationManager.getPresentationManager().isConnected());
        assertEquals(1, projector.presentation.clients().size());

        // Tapping the connected row again disconnects it and clears the current device.
        d.tap("Projector A").waitMs(1000);
        assertEquals("disconnected", 0, app.getDeviceList().get(0).getStatus());
        assertNull(app.getCurConnectDevice());

        // With the ProjectorStandIn stopped, a reload must mark the projector unreachable.
        projector.stop();
        d.tap("toolbar_reload").waitMs(2000);
        assertEquals("unreachable", 1, app.getDeviceList().get(0).getStatus());
    }

    @Test
    public void theSelectionFollowsTheConnectedProjectorThroughSortAndDelete() throws Exception {
        // Z is stored first, so Projector A is the second row when the list opens.
        MainScreenTest.storeProjector("127.0.0.2", "Z");
        MainScreenTest.storeProjector("127.0.0.1", "Projector A");
        Device d = new Device().launch().waitMs(3000);
        PJApplication app = (PJApplication) d.app;
        d.tap("Projector A").waitMs(2000);
        assertEquals("127.0.0.1", app.getCurConnectDevice().getIp());

        // The long-press menu is opened on Z while Projector A is connected. Each of the two name
        // sorts must leave the selected index on Projector A. Deleting Z then moves the remaining
        // rows, and the selection must follow.
        d.longTap("Z").tap("Sort").tap("Name");
        assertEquals("Projector A", selected(app).getName());
        d.longTap("Z").tap("Sort").tap("Name");
        assertEquals("Projector A", selected(app).getName());
        d.longTap("Z").tap("Delete").waitMs(200);
        assertEquals("Projector A", selected(app).getName());
        projector.stop();
    }

    @Test
    public void aResolutionThatCannotBeReadIsNotStoredAsRead() throws Exception {
        Device d = launchWithAReachableProjector();
        PJApplication app = (PJApplication) d.app;

        // Waits for the panel to be read, meaning any value other than -1.
        assertTrue("read", d.until(() -> app.getDeviceList().get(0).getPanel() != -1, 5000));
        d.waitMs(1000);
        app.getDeviceList().get(0).setPanel(-1); // as stored when the resolution was never read
        // The ProjectorStandIn is stopped so that the next connect fails, as the null current
        // device below confirms.
        projector.stop();
        d.tap("Projector A").waitMs(1000);
        assertEquals("still unknown, so read again on the next connect", -1, app.getDeviceList().get(0).getPanel());
        assertNull(app.getCurConnectDevice());
    }

    private static jp.co.branevan.pjqconnection.model.DeviceInfo selected(PJApplication app) {
        // Maps the configuration's selected index onto the live device list, so a stale index
        // shows up as the wrong name.
        return app.getDeviceList().get(app.getConfiguration().getSelectedDeviceNO());
    }
}
