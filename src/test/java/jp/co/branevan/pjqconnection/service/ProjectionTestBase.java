/*
 * Shared setup for the screen-projection tests: starts a ProjectorStandIn that writes every
 * received frame to a PNG in a per-test temporary folder, stores one projector, launches the app
 * and drives it until that projector is connected. connect must run before framesAfter,
 * notifications or serviceRuns, since they use the projector and d fields it fills. The projector
 * is stopped after each test.
 */
package jp.co.branevan.pjqconnection.service;

import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import host.Device;
import jp.co.branevan.pjqconnection.application.PJApplication;
import jp.co.branevan.pjqconnection.setting.PJConfiguration;
import jp.co.branevan.pjqconnection.ui.activity.MainScreenTest;
import jp.co.branevan.pjqconnection.ui.activity.MainViewGroupActivity;
import jp.co.branevan.projector.sdkmanager.PresentationManager;
import stubs.projector.ProjectorStandIn;

/** Job 9, projecting the screen: the projector stand-in, a stored projector, the app started and connected to it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class ProjectionTestBase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set by connect; tests read its presentation frame count.
     */
    protected ProjectorStandIn projector;
    /** The PNG the stand-in writes each frame it receives to. */
    protected File frame;
    /**
     * The launched app, set by connect; every helper below acts through it.
     */
    protected Device d;

    @After
    public void stopProjector() {
        projector.stop();
    }

    protected void connect() throws Exception {
        // Must run before the projector object is built, so it starts from local settings.
        ProjectorStandIn.useLocalSettings();
        // The system properties become defaults of a separate Properties object, so the frame path
        // set below reaches only this projector and not the JVM-wide properties.
        Properties p = new Properties(System.getProperties());
        frame = new File(tmp.getRoot(), "frame.png");
        p.setProperty("pj.presentation.frame", frame.getPath());
        // Built and started before the app launches, so the app finds a listening projector on its
        // first status check.
        projector = new ProjectorStandIn(p);
        projector.start();
        PJConfiguration.getInstance().setInitial_Startup(true);
        // Stored before launch because the app reads its projector list at start-up.
        MainScreenTest.storeProjector("127.0.0.1", "Projector A");
        d = new Device().launch();
        PJApplication app = (PJApplication) d.app;
        // The list must be enabled before taps on it take effect; start-up may be slow, hence 15
        // s.
        assertTrue(d.until(() -> d.top() instanceof MainViewGroupActivity && d.find("connection_list").isEnabled(), 15000));
        d.tap("toolbar_reload");  // a slow start can miss the scheduled status reload
        // The assertion messages name the two statuses waited for: 0 after the reload is "found",
        // 2 after the tap is "connected".
        assertTrue("found", d.until(() -> app.getDeviceList().get(0).getStatus() == 0, 10000));
        d.tap("Projector A");
        assertTrue("connected", d.until(() -> app.getDeviceList().get(0).getStatus() == 2, 10000));
        // Beyond the list status, the presentation manager itself must report a live connection
        // before capture can start.
        assertTrue(PresentationManager.getPresentationManager().isConnected());
    }

    /** Lets time pass until the stand-in has had more than n frames and no new one for 700 ms (at most 10 s); their number. */
    protected int framesAfter(int n) {
        int seen = projector.presentation.frames();
        // quiet counts milliseconds without a new frame and goes back to 0 whenever the count
        // moves. With n = 0 and frames arriving for 2 s, the loop runs until seven polls in a row
        // see no change, then returns; after 10 s it returns the count it has, even if the
        // condition was never met.
        for (long quiet = 0, end = System.currentTimeMillis() + 10000; (seen <= n || quiet < 700) && System.currentTimeMillis() < end; ) {
            d.waitMs(100);
            int now = projector.presentation.frames();
            quiet = now == seen ? quiet + 100 : 0;
            seen = now;
        }
        return seen;
    }

    /** The texts of the notifications showing. */
    protected List<String> notifications() {
        List<String> texts = new ArrayList<>();
        for (StatusBarNotification n : ((NotificationManager) d.app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications()) {
            // String.valueOf turns a missing text into the string "null", so the list holds no
            // null entries.
            texts.add(String.valueOf(n.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        return texts;
    }

    protected boolean serviceRuns() {
        // Looks for BackGroundProjection's class name among the services the Device tracks as
        // running.
        return d.services.containsKey(BackGroundProjection.class.getName());
    }
}
