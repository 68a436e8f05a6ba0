/*
 * Checks that refusing the capture dialog shows the "permission denied." toast and changes nothing
 * else: no service, no notification, no capture flag, no frame sent, and the projector still
 * connected.
 */
package jp.co.branevan.pjqconnection.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import jp.co.branevan.pjqconnection.application.PJApplication;
import jp.co.branevan.pjqconnection.ui.activity.MainViewGroupActivity;
import jp.co.branevan.projector.sdkmanager.PresentationManager;

/** Job 9: refusing the OS's capture dialog leaves the app as it was: no capture, still connected. */
public class RefuseCaptureTest extends ProjectionTestBase {

    @Test
    public void refusedCaptureSendsNothing() throws Exception {
        connect();
        // Set before the tap so the capture dialog is answered with a refusal.
        d.grantCapture = false;
        d.tap("toolbar_display");
        assertTrue(d.until(() -> "permission denied.".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Three more seconds let any late start of capture show up before the checks.
        d.waitMs(3000);
        assertFalse(serviceRuns());
        // Empty, not just lacking "projecting": the refusal must not post any notification.
        assertTrue(notifications().isEmpty());
        assertFalse(MainViewGroupActivity.isCapture_Flag());
        assertEquals(0, projector.presentation.frames());
        assertTrue(PresentationManager.getPresentationManager().isConnected());
        assertEquals("connected", 2, ((PJApplication) d.app).getDeviceList().get(0).getStatus());
    }
}
