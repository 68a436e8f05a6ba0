/*
 * Builds a two-page A6 PDF in the cache directory, with a red rectangle on page 1, a blue one on
 * page 2 and black text on each. It starts PdfViewerActivity on that file and checks both decoded
 * pages by counting exact pixel colours. It then drags the ZoomRoll to double the zoom and checks
 * the resize and the re-decode, then checks that page taps toggle the controls. A second test
 * opens a missing file and expects the error message.
 */
package cn.com.talvilor.android.lib.pdf.pdfdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import cn.com.talvilor.android.lib.pdf.views.PageViewZoomControls;
import cn.com.talvilor.android.lib.pdf.views.ZoomRoll;

/**
 * Native graphics mode makes Bitmaps hold real rendered pixels, which the getPixel counts depend
 * on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfViewerActivityTest {

    @Test
    public void opensTwoPagePdfZoomsAndTogglesControls() throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "two.pdf");
        // The resource loader must be set up before PDFBox builds the pages and fonts below.
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        PDDocument doc = new PDDocument();
        int[][] colors = {{255, 0, 0}, {0, 0, 255}};
        for (int[] c : colors) {
            // A6 is about 297.6 by 419.5 points, so the rectangle at x 40..240, y 200..350 fits,
            // and the text at y 120 lies below it without overlapping.
            PDPage page = new PDPage(PDRectangle.A6);
            doc.addPage(page);
            PDPageContentStream content = new PDPageContentStream(doc, page);
            content.setNonStrokingColor(c[0], c[1], c[2]);
            content.addRect(40, 200, 200, 150);
            content.fill();
            content.setNonStrokingColor(0, 0, 0);
            content.beginText();
            content.setFont(PDType1Font.HELVETICA_BOLD, 24);
            content.newLineAtOffset(40, 120);
            // The page was just added, so the text reads "Page 1", then "Page 2".
            content.showText("Page " + doc.getNumberOfPages());
            content.endText();
            content.close();
        }
        doc.save(new FileOutputStream(pdf));
        doc.close();

        // setup() runs the lifecycle through resume, so the page views exist and the first decode
        // has been requested.
        Activity activity = start(Uri.fromFile(pdf)).get();
        List<ImageView> pages = find(activity.getWindow().getDecorView(), ImageView.class);
        assertEquals(2, pages.size());
        Bitmap first = awaitBitmap(pages.get(0), 0);
        Bitmap second = awaitBitmap(pages.get(1), 0);
        // Only exact opaque red pixels count, and anti-aliased edges do not, so the check uses a
        // threshold rather than the full rectangle area.
        assertTrue(count(first, Color.RED) > 1000);
        assertTrue(count(second, Color.BLUE) > 1000);
        // No blue on the first page shows that the pages are not swapped or mixed.
        assertEquals(0, count(first, Color.BLUE));
        assertTrue(count(first, Color.BLACK) > 50); // the text

        View root = activity.getWindow().getDecorView();

        // zoom in: drag the roll to the right over half its width
        int shownWidth = pages.get(0).getWidth();
        ZoomRoll roll = find(root, ZoomRoll.class).get(0);
        long t = SystemClock.uptimeMillis();
        // DOWN sets the roll's lastX to 10. A MOVE of half the width then adds (w/2)*2/w = 1,
        // taking zoom 1 to 2. An odd width loses half a pixel to integer division, which the
        // tolerance below absorbs.
        roll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        roll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10 + roll.getWidth() / 2, 10, 0));
        roll.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10 + roll.getWidth() / 2, 10, 0));
        // Idling the main looper runs the layout pass that the new LayoutParams queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2 * shownWidth, pages.get(0).getWidth(), 2);
        // The old Bitmap is stretched to the doubled width, and adjustViewBounds keeps the aspect
        // ratio, so the height doubles too.
        assertEquals(2 * first.getHeight(), pages.get(0).getHeight(), 4);
        // Waiting for a Bitmap wider than the first one skips the old stretched Bitmap and picks
        // up the re-decode, which should be close to twice as wide.
        assertTrue(awaitBitmap(pages.get(0), first.getWidth()).getWidth() > first.getWidth() * 19 / 10);

        // a tap on a page hides the controls, another brings them back
        PageViewZoomControls controls = find(root, PageViewZoomControls.class).get(0);
        assertEquals(View.VISIBLE, controls.getVisibility());
        // performClick runs the page's listener, which calls toggleZoomControls.
        pages.get(1).performClick();
        assertEquals(View.GONE, controls.getVisibility());
        pages.get(1).performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());
    }

    @Test
    public void missingFileShowsMessage() {
        // Opening a missing file Uri makes openInputStream throw FileNotFoundException, so
        // onCreate takes its message path.
        Activity activity = start(Uri.fromFile(new File("/no/such/file.pdf"))).get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The message TextView is the only child that setContentView put under the content frame.
        assertTrue(((TextView) content.getChildAt(0)).getText().toString().startsWith("Cannot open the PDF file"));
    }

    private static ActivityController<PdfViewerActivity> start(Uri uri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfViewerActivity.class);
        intent.setData(uri);
        return Robolectric.buildActivity(PdfViewerActivity.class, intent).setup();
    }

    /** Waits for the decode thread to give the page a Bitmap wider than minWidth. */
    private static Bitmap awaitBitmap(ImageView page, int minWidth) throws InterruptedException {
        // Up to 500 tries 20 ms apart, about 10 seconds. Each try first runs pending main-thread
        // work so that posted decode results reach the view; minWidth 0 accepts any Bitmap.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (page.getDrawable() instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) page.getDrawable()).getBitmap();
                if (bitmap.getWidth() > minWidth)
                    return bitmap;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("page not decoded");
    }

    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++)
            for (int x = 0; x < bitmap.getWidth(); x++)
                if (bitmap.getPixel(x, y) == color)
                    n++;
        return n;
    }

    /**
     * Depth-first in child order, including the view itself, so the pages come back in the order
     * they were added.
     */
    private static <T> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(view))
            found.add(type.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
        return found;
    }
}
