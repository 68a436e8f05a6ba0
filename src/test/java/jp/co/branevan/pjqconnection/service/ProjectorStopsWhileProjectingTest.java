/*
 * Checks that losing the projector while projecting stops the capture service, swaps the
 * "projecting" notification for the disconnect one, and shows the app's no-connected-device text.
 */
package jp.co.branevan.pjqconnection.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import jp.co.branevan.pjqconnection.R;

/** Job 9: a projector that stops while projecting ends capture, with the app's disconnect message. */
public class ProjectorStopsWhileProjectingTest extends ProjectionTestBase {

    @Test
    public void stoppedProjectorEndsCapture() throws Exception {
        connect();
        d.tap("toolbar_display");
        // Frames must be flowing before the projector is stopped, so the test sees capture end and
        // not one that never began.
        framesAfter(0);
        projector.stop();
        // Detecting the lost projector can take long, hence 20 s.
        assertTrue("capture ends", d.until(() -> !serviceRuns(), 20000));
        assertFalse(notifications().contains(d.app.getString(R.string.projecting)));
        assertTrue(notifications().contains(d.app.getString(R.string.projection_disconnect)));
        assertTrue(d.describe().contains(d.app.getString(R.string.no_connected_device)));
    }
}
