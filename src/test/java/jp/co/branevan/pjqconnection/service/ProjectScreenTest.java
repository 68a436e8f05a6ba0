/*
 * Checks that a granted screen capture sends frames that match the phone's screen, keeps a
 * "projecting" notification up while it runs, and stops both when the display button is tapped
 * again. Frames are read from the PNG that the projector object writes, and framesAfter waits for
 * them to settle before each comparison. After stopping, the last frame is black and moving to
 * another tab sends nothing more.
 */
package jp.co.branevan.pjqconnection.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import org.junit.Test;

import jp.co.branevan.pjqconnection.R;

/** Job 9: granted capture sends what the screen shows, with the notification, until the button stops it. */
public class ProjectScreenTest extends ProjectionTestBase {

    /** The frame holds the screen as the OS mirrors it: scaled to fit the 1024x768 frame, centred on black. */
    private void assertShows(Bitmap screen, BufferedImage png) {
        // s is the fit scale and ox, oy the letterbox margins. For a 320x470 screen: s = min(3.2,
        // 1.634) = 1.634, ox = (1024 - 522.9) / 2 ≈ 250, oy = 0.
        float s = Math.min(1024f / screen.getWidth(), 768f / screen.getHeight());
        float ox = (1024 - screen.getWidth() * s) / 2, oy = (768 - screen.getHeight() * s) / 2;
        int same = 0, all = 0;
        // Samples every tenth pixel from the centre of a 10-px cell, skipping a 5-px border; a
        // 320x470 screen gives 31 x 46 = 1426 points.
        for (int y = 5; y < screen.getHeight() - 5; y += 10) {
            for (int x = 5; x < screen.getWidth() - 5; x += 10) {
                // Each screen pixel is mapped through its centre (x + 0.5) into the frame, then
                // truncated; x = 5 on that screen lands on frame column 250 + 5.5 * 1.634 ≈ 259.
                int a = screen.getPixel(x, y), b = png.getRGB((int) (ox + (x + 0.5f) * s), (int) (oy + (y + 0.5f) * s));
                int diff = 0;
                // Takes the largest difference over the low three bytes (blue, green, red); alpha
                // is ignored.
                for (int shift = 0; shift < 24; shift += 8) {
                    diff = Math.max(diff, Math.abs((a >> shift & 0xFF) - (b >> shift & 0xFF)));
                }
                all++;
                same += diff < 40 ? 1 : 0;
            }
        }
        // Compression and scaling blur edges, so a point counts as the same under a channel
        // difference of 40 and only more than 90 % of points must agree (over 1283 of 1426 above).
        assertTrue(same + " of " + all + " points as on screen", same > all * 0.9);
        // Column 5 at mid-height lies left of ox, inside the side band, so it must be opaque
        // black.
        assertEquals("letterbox", 0xFF000000, png.getRGB(5, 384));
    }

    @Test
    public void grantedCaptureSendsTheScreenUntilTheButtonStopsIt() throws Exception {
        connect();
        d.tap("toolbar_display");
        int n = framesAfter(0);
        // The capture service, the notification and a matching frame must all be present after the
        // first frames settle.
        assertTrue(serviceRuns());
        assertTrue(notifications().contains(d.app.getString(R.string.projecting)));
        assertShows(d.screen(), ImageIO.read(frame));

        d.tap("contents_list");
        n = framesAfter(n);
        assertShows(d.screen(), ImageIO.read(frame));

        d.tap("device_list");
        // Waits for the frames caused by the tab change to settle before stopping, so late frames
        // are not counted after the stop.
        framesAfter(n);
        d.tap("toolbar_display");
        // Stopping is asynchronous; the service may take up to 5 s to go away.
        assertTrue(d.until(() -> !serviceRuns(), 5000));
        assertFalse(notifications().contains(d.app.getString(R.string.projecting)));
        n = framesAfter(0);
        // framesAfter(0) returns once frames have been quiet for 700 ms; the frame written last
        // must be black in the centre.
        assertEquals("the service's last frame is black", 0xFF000000, ImageIO.read(frame).getRGB(512, 384));
        d.tap("contents_list").waitMs(1000);
        // n was taken after the stop settled, so any frame caused by the tab change would raise
        // the count.
        assertEquals("nothing sent once stopped", n, projector.presentation.frames());
    }
}
