/*
 * Checks that rotating the phone while projecting swaps the capture's virtual display to the new
 * orientation and frames keep arriving. Virtual displays are found by their name and reported as
 * "WxH" sizes.
 */
package jp.co.branevan.pjqconnection.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.view.Display;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import jp.co.branevan.pjqconnection.setting.PJConfiguration;

/** Job 9: turning the phone while projecting rebuilds the capture display at the new size, and frames keep coming. */
public class RotateWhileProjectingTest extends ProjectionTestBase {

    /** The sizes of the capture's virtual displays. */
    private List<String> captureDisplays() {
        List<String> sizes = new ArrayList<>();
        for (Display display : d.app.getSystemService(DisplayManager.class).getDisplays()) {
            // Only displays with this exact name are counted, so other displays do not affect the
            // result.
            if (display.getName().equals("Capturing Display")) {
                Point size = new Point();
                display.getRealSize(size);
                sizes.add(size.x + "x" + size.y);
            }
        }
        return sizes;
    }

    @Test
    public void rotationRebuildsTheDisplayAndFramesKeepComing() throws Exception {
        // Set before connect so the app starts with this aspect ratio.
        PJConfiguration.getInstance().setAspect(1);  // 16:9: the capture has the screen's own size
        connect();
        d.tap("toolbar_display");
        int n = framesAfter(0);
        // Exactly one capture display, in portrait at the screen's size.
        assertEquals(List.of("320x470"), captureDisplays());

        d.rotate();
        int m = framesAfter(n);
        // m counts all frames so far; it must pass n, so frames were sent after the rotation.
        assertTrue(m > n);
        // Still one display, now 470x320: the portrait one must be gone, not left beside the new
        // one.
        assertEquals(List.of("470x320"), captureDisplays());
        assertTrue(serviceRuns());
    }
}
