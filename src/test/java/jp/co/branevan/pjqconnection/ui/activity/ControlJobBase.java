package jp.co.branevan.pjqconnection.ui.activity;

import static org.junit.Assert.fail;

import android.widget.TextView;

import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import host.Device;
import jp.co.branevan.pjqconnection.application.PJApplication;
import jp.co.branevan.pjqconnection.data.DeviceTableMgr;
import jp.co.branevan.pjqconnection.data.LiveViewerDbHelper;
import jp.co.branevan.pjqconnection.model.DeviceInfo;
import jp.co.branevan.pjqconnection.setting.PJConfiguration;
import stubs.projector.ProjectorStandIn;

/**
 * Shared setup of the remote control, input source and settings job tests: the projector stand-in,
 * an empty projector table and default settings before and after (the app keeps its database
 * helper and its configuration in statics), the licence agreed, and the way to the remote control.
 */
public abstract class ControlJobBase {

    static final String IP = "127.0.0.1";
    ProjectorStandIn standIn;
    Device d;

    @BeforeClass
    public static void localSettings() throws IOException {
        ProjectorStandIn.useLocalSettings();
    }

    @Before
    public void setUp() throws Exception {
        reset();
        standIn = new ProjectorStandIn(System.getProperties());
        standIn.start();
    }

    @After
    public void tearDown() throws Exception {
        quit();
        standIn.stop();
        reset();
    }

    private void reset() throws Exception {
        LiveViewerDbHelper.getDatabaseMgr(RuntimeEnvironment.getApplication()).openDB();
        new DeviceTableMgr(RuntimeEnvironment.getApplication()).deleteAllDevice();
        PJConfiguration.getInstance().getmSharedPreferences().edit().clear().commit();
        PJConfiguration.getInstance().setInitial_Startup(true);
    }

    /** Stores a projector the way the app does, before launch (adding one is not the job here). */
    void store(String name, String ip, int... alsoShownPorts) throws Exception {
        DeviceInfo info = new DeviceInfo();
        info.setName(name);
        info.setIp(ip);
        for (int i : alsoShownPorts) {
            info.getPortlist().get(i).setSelect(true);
        }
        new DeviceTableMgr(RuntimeEnvironment.getApplication()).save(info);
    }

    List<DeviceInfo> stored() throws Exception {
        return new DeviceTableMgr(RuntimeEnvironment.getApplication()).getAllDevice();
    }

    void launch() throws IOException {
        d = new Device().launch();
        until(() -> d.top() instanceof MainViewGroupActivity, 8000);
    }

    void quit() {
        while (d != null && d.top() != null) {
            d.top().finish();
            d.settle();
        }
    }

    /** Starts the app, selects the stored projector "PJ" and opens the remote control. */
    void openRemote() throws Exception {
        launch();
        PJApplication app = (PJApplication) d.app;
        until(() -> found("PJ") && app.getDeviceList().stream().anyMatch(x -> x.getName().equals("PJ") && x.getStatus() == 0), 8000);
        d.tap("PJ");
        until(() -> app.getCurConnectDevice() != null && d.dialog() == null, 8000);
        d.tap("contents_list").waitMs(1000).tap("toolbar_control");
        until(() -> d.top() instanceof UtilRemoteControlActivity && d.find("power_btn").isSelected(), 8000);
    }

    void until(BooleanSupplier ok, long ms) {
        for (long end = System.currentTimeMillis() + ms; !ok.getAsBoolean(); d.waitMs(100)) {
            if (System.currentTimeMillis() > end) {
                fail(d.describe());
            }
        }
    }

    boolean found(String target) {
        try {
            d.find(target);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    String message() {
        return ((TextView) d.dialog().findViewById(android.R.id.message)).getText().toString();
    }
}
