/*
 * Builds a two-coloured 300×200 PNG in memory and runs it through BitmapUtility's decode, rotate,
 * cache-load and thumbnail paths. Native graphics mode is on, so pixel colours and sizes are real.
 * Camera orientation is checked by where the red left half lands after rotation. File reads are
 * checked for size, for a missing path and for leaked file descriptors.
 */
package cn.com.talvilor.lib.graphics.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilityTest {

    @Test
    public void scalesRotatesAndMakesThumbnails() throws Exception {
        // 300x200, left half red, right half blue
        Bitmap source = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // Filling every pixel by column gives a sharp red/blue edge at x = 150, so a wrong
        // rotation puts red on the wrong side.
        for (int x = 0; x < 300; x++)
            for (int y = 0; y < 200; y++)
                source.setPixel(x, y, x < 150 ? Color.RED : Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, png);

        // front camera: turned counter-clockwise, so the left half ends at the bottom
        Bitmap front = BitmapUtility.convertBytesToBitmap(png.toByteArray(), 100, 100, BitmapUtility.FRONT);
        // Turned a quarter, the 300×200 landscape source comes back portrait, and with a 100×100
        // request its height is at most 150.
        assertTrue(front.getWidth() < front.getHeight() && front.getHeight() <= 150);
        assertEquals(Color.RED, front.getPixel(front.getWidth() / 2, front.getHeight() - 2));
        // The "back" value turns the image the other way, so the red half ends at the top row.
        Bitmap back = BitmapUtility.convertBytesToBitmap(png.toByteArray(), 100, 100, "back");
        assertEquals(Color.RED, back.getPixel(back.getWidth() / 2, 1));

        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File file = new File(dir, "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(png.toByteArray());
        out.close();
        // Loaded from disk, the picture comes back narrower than the 300 px source, so
        // createBitmapInCache shrinks what it decodes.
        assertTrue(BitmapUtility.createBitmapInCache(file.getPath(), null).getWidth() < 300);
        // A path with no file gives null rather than an exception.
        assertNull(BitmapUtility.createBitmapInCache(new File(dir, "none.png").getPath(), null));

        File thumb = new File(dir, "thumbs/sub/photo.jpg");
        // The thumbs/sub folders do not exist yet, so the save has to create them before it
        // writes.
        BitmapUtility.saveBitmapThumbnailByFileName(file.getPath(), thumb.getPath());
        byte[] jpeg = Files.readAllBytes(thumb.toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // From the 300×200 source, the saved JPEG is a 200×200 square.
        assertEquals(200, saved.getWidth());
        assertEquals(200, saved.getHeight());
    }

    @Test
    public void readingAnImageLeavesNoFileOpen() throws Exception {
        Bitmap source = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "small.png");
        FileOutputStream out = new FileOutputStream(file);
        source.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // On Linux, /proc/self/fd lists this process's open file descriptors, so its length counts
        // open files.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++)
            BitmapUtility.createBitmapInCache(file.getPath(), null);
        // Twenty reads with a slack of five means a stream left open on each read would fail this
        // check.
        assertTrue(new File("/proc/self/fd").list().length < open + 5);
    }
}
