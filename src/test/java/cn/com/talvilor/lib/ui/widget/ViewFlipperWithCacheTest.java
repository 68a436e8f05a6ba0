/*
 * Checks ViewFlipperWithCache, which shows a list of pages through three reused child views. The
 * Pages subclass marks each child through its tag: "empty" when initialised, the page data when
 * bound, and null when freed. The test walks the five pages forward and back. It shows that
 * neighbours fill in only after the delay passed to loadBothView, and that a second init replaces
 * the data while keeping three children.
 */
package cn.com.talvilor.lib.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.talvilor.lib.view.R;

/** Pages shown through three cached child views, neighbours preloaded later. */
@RunWith(RobolectricTestRunner.class)
public class ViewFlipperWithCacheTest {

    /** Each child shows its page as its tag. */
    static class Pages extends ViewFlipperWithCache {
        Pages(Context context) {
            super(context);
        }

        /**
         * Called for a fresh child; the "empty" tag tells an unbound view from a bound one.
         */
        protected void initChild(View v) {
            v.setTag("empty");
        }

        protected void freeResource(View v) {
            v.setTag(null);
        }

        /**
         * Binding copies the page datum into the tag, so getTag() names the page a view shows.
         */
        protected void updateChildView(View v, Object data) {
            v.setTag(data);
        }
    }

    @Test
    public void pagesThroughCachedViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Pages pages = new Pages(activity);
        Handler handler = new Handler(Looper.getMainLooper());
        List<Object> data = Arrays.<Object>asList("p0", "p1", "p2", "p3", "p4");
        // A layout id of 0 is refused, and init answers false.
        assertFalse(pages.init(0, data, handler));
        assertTrue(pages.init(R.layout.album_grid_list, data, handler));

        pages.displayChild(0);
        assertEquals("p0", pages.getCurrentView().getTag());
        pages.loadBothView(300);
        // Right after loadBothView(300) the neighbour is still unbound; only after 300 ms of
        // looper time does it show p1.
        assertEquals("empty", pages.getChildAt(1).getTag());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("p1", pages.getChildAt(1).getTag());

        pages.next();
        pages.next();
        pages.next();
        // getDisplayedChild reports the page index, 3, though only three child views exist.
        assertEquals(3, pages.getDisplayedChild());
        assertEquals("p3", pages.getDisplayedChildData());
        assertEquals("p3", pages.getCurrentView().getTag());
        pages.next();
        // With five pages the last index is 4, so a further next keeps p4.
        pages.next(); // past the end: stays
        assertEquals("p4", pages.getCurrentView().getTag());
        pages.previous();
        pages.previous();
        pages.previous();
        // Three steps back from page 4 reach page 1.
        assertEquals("p1", pages.getCurrentView().getTag());

        // a second init replaces the pages and the three views
        assertTrue(pages.init(R.layout.album_grid_list, Arrays.<Object>asList("q0", "q1", "q2", "q3"), handler));
        assertEquals(3, pages.getChildCount());
        pages.displayChild(3);
        assertEquals("q3", pages.getCurrentView().getTag());
    }
}
