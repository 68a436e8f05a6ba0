/*
 * Builds on ProjectorJobBase for the remote-control, input-source and settings tests: setUp resets
 * settings and starts the projector before each test. store writes a projector straight to the
 * database before launch, launch waits for the main screen, and openRemote walks from launch to
 * the remote control. Call store before launch or openRemote, because the app reads the stored
 * list at start-up.
 */
package jp.co.branevan.pjqconnection.ui.activity;

import java.io.IOException;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import host.Device;
import jp.co.branevan.pjqconnection.application.PJApplication;
import jp.co.branevan.pjqconnection.data.DeviceTableMgr;
import jp.co.branevan.pjqconnection.model.DeviceInfo;
import jp.co.branevan.pjqconnection.setting.PJConfiguration;

/**
 * Shared setup of the remote control, input source and settings job tests: besides the projector
 * job tests' setup, the stand-in started and default settings before each test (the app keeps its
 * configuration in a static), and the way to the remote control.
 */
public abstract class ControlJobBase extends ProjectorJobBase {

    @Before
    public void setUp() throws Exception {
        // commit writes synchronously, so the cleared preferences are in place before
        // setInitial_Startup and the app's launch.
        PJConfiguration.getInstance().getmSharedPreferences().edit().clear().commit();
        PJConfiguration.getInstance().setInitial_Startup(true);
        startStandIn();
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

    /** Starts the app and waits for the main screen. */
    @Override
    Device launch() throws IOException {
        d = new Device().launch();
        // Up to 8 s for the main activity to be on top.
        until(() -> d.top() instanceof MainViewGroupActivity, 8000);
        return d;
    }

    /** Starts the app, selects the stored projector "PJ" and opens the remote control. */
    void openRemote() throws Exception {
        launch();
        PJApplication app = (PJApplication) d.app;
        // the statuses come from the scheduled reload, or from the reload button (a slow start can
        // miss the schedule)
        until(() -> found("PJ") && d.find("connection_list").isEnabled(), 8000);
        d.tap("toolbar_reload");
        // Status 0 is the one the projection tests call "found"; it must be reached before the
        // projector is tapped.
        until(() -> app.getDeviceList().stream().anyMatch(x -> x.getName().equals("PJ") && x.getStatus() == 0), 8000);
        d.tap("PJ");
        // Connected means a current device is set and no dialog is still open over the screen.
        until(() -> app.getCurConnectDevice() != null && d.dialog() == null, 8000);
        // The remote control is opened from the contents tab's toolbar, after a second for the tab
        // switch.
        d.tap("contents_list").waitMs(1000).tap("toolbar_control");
        // power_btn being selected shows the remote has read the projector's power state.
        until(() -> d.top() instanceof UtilRemoteControlActivity && d.find("power_btn").isSelected(), 8000);
    }

}
