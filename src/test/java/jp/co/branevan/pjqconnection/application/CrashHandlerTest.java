/*
 * Checks that a crash on any thread ends in a toast of the form "Unfortunately, <app> has
 * stopped." and leaves no activity on top. The app is launched first and given 1.5 s so the crash
 * hits a running app rather than its start-up.
 */
package jp.co.branevan.pjqconnection.application;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Device;
import jp.co.branevan.pjqconnection.setting.PJConfiguration;

/** Job 14: an uncaught exception shows a toast and ends the app. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void anUncaughtExceptionShowsAToastAndEndsTheApp() throws Exception {
        PJConfiguration.getInstance().setInitial_Startup(true);
        Device d = new Device().launch().waitMs(1500);
        // A plain thread, not the main looper, so the exception goes to the default
        // uncaught-exception handler and not to the test's own thread.
        new Thread(() -> {
            throw new IllegalStateException("crash");
        }).start();
        d.waitMs(3500);
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast text is the failure message, so a wrong text is shown as it was; only the
        // fixed start and end are checked, so any app name passes.
        assertTrue(toast, toast.startsWith("Unfortunately, ") && toast.endsWith(" has stopped."));
        assertNull(d.top());
    }
}
