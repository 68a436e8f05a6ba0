/*
 * Gives the job tests a shared lifecycle. localSettings runs once per class, and emptyTable clears
 * the projector table and marks the licence agreed before each test. tearDown quits the app, stops
 * the ProjectorStandIn and clears the table again. Tests call startStandIn, then launch, then
 * drive the Device d through the helpers that wait and read. The helpers fail with d.describe(),
 * so a timeout shows what was on screen.
 */
package jp.co.branevan.pjqconnection.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

import host.Device;
import jp.co.branevan.pjqconnection.data.DeviceTableMgr;
import jp.co.branevan.pjqconnection.data.LiveViewerDbHelper;
import jp.co.branevan.pjqconnection.model.DeviceInfo;
import jp.co.branevan.pjqconnection.setting.PJConfiguration;
import jp.co.branevan.projectorcommand.PJDiscovery;
import stubs.projector.ProjectorStandIn;

/**
 * Shared setup of the projector-list job tests: the projector stand-in, the app launched with the
 * licence agreed, and an empty projector table (the app keeps its database helper in a static).
 */
public abstract class ProjectorJobBase {

    /**
     * The loopback address where the ProjectorStandIn is reached; tests compare stored IPs against
     * it.
     */
    static final String IP = "127.0.0.1";
    /**
     * This is null whenever no ProjectorStandIn is running, which makes stopStandIn harmless to
     * call more than once.
     */
    ProjectorStandIn standIn;
    /**
     * Set by launch and null before that; quit checks for null before using it.
     */
    Device d;

    @BeforeClass
    public static void localSettings() throws IOException {
        ProjectorStandIn.useLocalSettings();
    }

    @Before
    public void emptyTable() throws Exception {
        // openDB comes before deleteAllDevice so the table can be written. A fresh DeviceTableMgr
        // is built on the application context each time.
        LiveViewerDbHelper.getDatabaseMgr(RuntimeEnvironment.getApplication()).openDB();
        new DeviceTableMgr(RuntimeEnvironment.getApplication()).deleteAllDevice();
        PJConfiguration.getInstance().setInitial_Startup(true);
    }

    @After
    public void tearDown() throws Exception {
        // The order matters: screens and any running discovery end before the ProjectorStandIn
        // stops, and only then is the table emptied for the next test.
        quit();
        stopStandIn();
        emptyTable();
    }

    /** Starts the stand-in; settings as key, value pairs (pj.standin.password ...). */
    void startStandIn(String... settings) throws IOException {
        Properties p = new Properties();
        // The System properties are copied in rather than used as defaults, so the pairs below
        // override them in this Properties alone.
        p.putAll(System.getProperties());
        // Settings come as key, value pairs, so an odd count throws ArrayIndexOutOfBoundsException
        // on the last key. For example, ("pj.standin.password", "secret") sets one property.
        for (int i = 0; i < settings.length; i += 2) {
            p.setProperty(settings[i], settings[i + 1]);
        }
        standIn = new ProjectorStandIn(p);
        standIn.start();
    }

    void stopStandIn() {
        if (standIn != null) {
            standIn.stop();
            standIn = null;
        }
    }

    /** Starts the app; with an empty table the main screen opens the search screen on top. */
    Device launch() throws IOException {
        // The 1.5 s wait lets the first screens open before the test looks at them.
        d = new Device().launch().waitMs(1500);
        return d;
    }

    /**
     * Lets a running search end (its result, handed out a second later, reaches no later test),
     * then ends every screen (their listeners on the shared discovery go with them).
     */
    void quit() {
        // Polls isDiscoverying every 100 ms with a 6 s cap, then waits a further 1.5 s. If
        // discovery never ends, the cap still lets quit go on.
        if (d != null && PJDiscovery.getInstance().isDiscoverying()) {
            for (long end = System.currentTimeMillis() + 6000; PJDiscovery.getInstance().isDiscoverying() && System.currentTimeMillis() < end; ) {
                d.waitMs(100);
            }
            d.waitMs(1500);
        }
        // Finishes the top screen and settles, until no screen is left, so each finish is
        // processed before the next top is read.
        while (d != null && d.top() != null) {
            d.top().finish();
            d.settle();
        }
    }

    /**
     * quit runs before launch, so the new start finds no leftover screens or search.
     */
    void restart() throws IOException {
        quit();
        launch();
    }

    /** Waits up to ms for the screen to come to the top. */
    void waitForScreen(Class<? extends Activity> screen, long ms) {
        // Classes are compared exactly, so a subclass at the top does not count. assertTop then
        // fails with the screen description if the wait ran out.
        d.until(() -> d.top() != null && d.top().getClass() == screen, ms);
        assertTop(screen);
    }

    /** Waits up to ms for the screen (or dialog) to show text. */
    void waitFor(String text, long ms) {
        // The only check is that d.find returns something, so text inside a dialog counts too.
        if (!d.until(() -> d.find(text) != null, ms)) {
            fail("no " + text + " on " + d.describe());
        }
    }

    /** Waits up to ms for done to hold. */
    void until(java.util.function.BooleanSupplier done, long ms) {
        if (!d.until(done, ms)) {
            fail(d.describe());
        }
    }

    boolean found(String target) {
        // Passes a 0 ms limit to d.until and returns its answer instead of failing, so the caller
        // decides what a miss means.
        return d.until(() -> d.find(target) != null, 0);
    }

    String text(String id) {
        return ((TextView) d.find(id)).getText().toString();
    }

    String dialogMessage() {
        // Reads the standard android.R.id.message view of the dialog returned by d.dialog().
        return ((TextView) d.dialog().findViewById(android.R.id.message)).getText().toString();
    }

    List<DeviceInfo> stored() throws Exception {
        // Reads the table afresh on each call, so the result shows what the app saved, in the
        // table's order.
        return new DeviceTableMgr(RuntimeEnvironment.getApplication()).getAllDevice();
    }

    void assertTop(Class<? extends Activity> screen) {
        assertEquals(d.describe(), screen, d.top().getClass());
    }
}
