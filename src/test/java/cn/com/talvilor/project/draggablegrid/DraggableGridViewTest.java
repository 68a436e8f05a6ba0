/*
 * Puts a DraggableGridView with an ImageDragAdapter on a live activity, with native graphics, and
 * drives it by touch. The adapter owns the ImgInfo list. Taps toggle selection, delete mode
 * removes items and reports them through NotifyAlbum, and a long press lifts a cell into a
 * floating window. Dragging that window reorders the list, and dropping it shows the cell again.
 * Every touch drains the main looper, and drops are awaited by polling with a bounded wait.
 * Configure holds static layout values, nColumns among them, that the grid and these tests share.
 */
package cn.com.talvilor.project.draggablegrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.com.talvilor.lib.view.R;
import cn.com.talvilor.project.draggablegrid.adapter.ImageDragAdapter;
import cn.com.talvilor.project.draggablegrid.constants.Constants;
import cn.com.talvilor.project.draggablegrid.model.ImgInfo;
import cn.com.talvilor.project.draggablegrid.utils.Configure;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DraggableGridViewTest {

    /**
     * Each thumbnail is one solid colour, so the pixel at (10, 10) names the image a cell shows.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN};

    @Test
    public void showsSelectsDeletesAndDragsImages() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File folder = new File(activity.getCacheDir(), "album");
        // Thumbnails are read from THUMBNAIL_PATH under the image's folder, so that subfolder is
        // made first.
        new File(folder, Constants.THUMBNAIL_PATH).mkdirs();
        ArrayList<ImgInfo> images = new ArrayList<ImgInfo>();
        for (int i = 0; i < 6; i++) {
            ImgInfo image = new ImgInfo();
            image.setFolderName(folder.getPath());
            image.setImgName("img" + i + ".png");
            images.add(image);
            // There are six images but five colours: img5 gets no file and must fall back to the
            // stub image.
            if (i < COLORS.length) { // the last has no thumbnail
                Bitmap thumb = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
                thumb.eraseColor(COLORS[i]);
                FileOutputStream out = new FileOutputStream(new File(folder, Constants.THUMBNAIL_PATH + image.getImgName()));
                thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            }
        }
        DraggableGridView grid = new DraggableGridView(activity);
        grid.setNumColumns(Configure.nColumns);
        ImageDragAdapter adapter = new ImageDragAdapter(images);
        final List<String> deleted = new ArrayList<String>();
        adapter.setNotifyAlbumListener(new ImageDragAdapter.NotifyAlbum() {
            public void dealWithData(boolean isNotify, ImgInfo img) {
                deleted.add(img.getImgName() + ":" + isNotify);
            }
        });
        // The adapter is set before the grid goes into the activity, and idle() lets the first
        // layout create all six cells.
        grid.setAdapter(adapter);
        activity.setContentView(grid);
        idle();

        // each cell shows its thumbnail, the stub image where there is none
        assertEquals(6, grid.getChildCount());
        // Cell 2 shows img2, drawn in COLORS[2], which is blue.
        assertEquals(Color.BLUE, picture(grid, 2).getPixel(10, 10));
        // sameAs compares pixels, so the missing thumbnail must yield exactly the bitmap of the
        // stub_image drawable.
        assertTrue(picture(grid, 5).sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.stub_image)));

        // a tap selects and shows the tick, a second tap clears it
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertTrue(images.get(1).isSelected());
        adapter.notifyDataSetChanged();
        idle();
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.selectPic).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(2).findViewById(R.id.selectPic).getVisibility());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertFalse(images.get(1).isSelected());

        // delete mode: taps no longer select, the delete mark removes the image
        adapter.setDeleteMode(true);
        adapter.notifyDataSetChanged();
        idle();
        // In delete mode the tap leaves img4 unselected.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        assertFalse(images.get(4).isSelected());
        grid.getChildAt(4).findViewById(R.id.deletePic).performClick();
        idle();
        // The deletion is reported once with isNotify true, and the grid drops to five cells.
        assertEquals("[img4.png:true]", deleted.toString());
        assertEquals(5, grid.getChildCount());
        adapter.setDeleteMode(false);
        adapter.notifyDataSetChanged();
        idle();

        // long press on the first image, drag it onto the third, let go
        View from = grid.getChildAt(0);
        View to = grid.getChildAt(2);
        // The press point is the cell's horizontal centre, three quarters of the way down its
        // height.
        int y = from.getTop() + from.getHeight() * 3 / 4;
        touch(grid, MotionEvent.ACTION_DOWN, from.getLeft() + from.getWidth() / 2, y);
        // Holding still for 1000 ms of looper time passes the long-press timeout, and the lifted
        // cell goes invisible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.INVISIBLE, grid.getChildAt(0).getVisibility());
        touch(grid, MotionEvent.ACTION_MOVE, to.getLeft() + to.getWidth() / 2, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Moving over the third cell moves img0 to index 2 and shifts img1 and img2 forward; img4
        // stays out after the earlier delete.
        assertEquals("img1.png img2.png img0.png img3.png img5.png", names(adapter));
        // The hidden cell follows the dragged item to its new index.
        assertEquals(View.INVISIBLE, grid.getChildAt(2).getVisibility());
        touch(grid, MotionEvent.ACTION_UP, to.getLeft() + to.getWidth() / 2, y);
        // The drop is polled up to 100 times, 20 ms apart, with the looper drained each time, so
        // the wait ends within about two seconds.
        for (int i = 0; i < 100 && grid.getChildAt(2).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(View.VISIBLE, grid.getChildAt(2).getVisibility());
        // The cell now showing red holds img0 at its new place.
        assertEquals(Color.RED, picture(grid, 2).getPixel(10, 10));
    }

    @Test
    public void longPressEndsInADropUnderAHeader() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<ImgInfo> images = new ArrayList<ImgInfo>();
        // Forty images with no thumbnail files, so every cell shows the stub image.
        for (int i = 0; i < 40; i++) {
            ImgInfo image = new ImgInfo();
            image.setFolderName(activity.getCacheDir().getPath());
            image.setImgName("img" + i + ".png");
            images.add(image);
        }
        // the grid sits 150 px below its parent's top, 250 px high: ten rows, two and a half shown
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        // -1 is MATCH_PARENT, so the spacer spans the width and pushes the grid 150 px down.
        page.addView(new View(activity), new LinearLayout.LayoutParams(-1, 150));
        DraggableGridView grid = new DraggableGridView(activity);
        grid.setNumColumns(Configure.nColumns);
        grid.setAdapter(new ImageDragAdapter(images));
        page.addView(grid, new LinearLayout.LayoutParams(-1, 250));
        activity.setContentView(page);
        idle();

        // a long press released in place drops the item and leaves it unselected
        int windows = WindowManagerGlobal.getInstance().getViewRootNames().length;
        View cell = grid.getChildAt(1);
        int x = cell.getLeft() + cell.getWidth() / 2;
        // Touch coordinates are the grid's own, so y = 50 falls inside its first row.
        touch(grid, MotionEvent.ACTION_DOWN, x, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.INVISIBLE, grid.getChildAt(1).getVisibility());
        touch(grid, MotionEvent.ACTION_UP, x, 50);
        untilDropped(grid, 1, windows);
        // A long press released without moving does not toggle selection.
        assertFalse(images.get(1).isSelected());

        // a drag cancelled by the system drops the item as a release does
        touch(grid, MotionEvent.ACTION_DOWN, x, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.INVISIBLE, grid.getChildAt(1).getVisibility());
        touch(grid, MotionEvent.ACTION_MOVE, x, 60);
        // ACTION_CANCEL goes through the same drop as ACTION_UP, so the window closes and the cell
        // shows again.
        touch(grid, MotionEvent.ACTION_CANCEL, x, 60);
        untilDropped(grid, 1, windows);

        // dragged to the grid's bottom edge, the grid moves on by a row
        assertEquals(0, grid.getFirstVisiblePosition());
        touch(grid, MotionEvent.ACTION_DOWN, x, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // y = 240 is 10 px above the grid's 250 px bottom; held there for 500 ms, the grid scrolls
        // one row, so the first visible position becomes nColumns.
        touch(grid, MotionEvent.ACTION_MOVE, x, 240);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Configure.nColumns, grid.getFirstVisiblePosition());
        // The final release is not awaited; the test ends here.
        touch(grid, MotionEvent.ACTION_UP, x, 240);
    }

    @Test
    public void edgeScrollStopsAtTheLastRow() {
        // These writes change Configure's static fields, which the other tests read through
        // Configure.nColumns.
        Configure.nColumns = 4;
        Configure.setItemTotalCount(10);
        Configure.firstVisibleItemLine = 1;
        assertEquals(8, Configure.countBottomPosition());
        Configure.firstVisibleItemLine = 2; // the last row
        assertEquals(8, Configure.countBottomPosition());
    }

    /** Waits for the drop: the floating image's window gone, the cell shown. */
    private static void untilDropped(DraggableGridView grid, int position, int windows) throws InterruptedException {
        // Each pass sleeps 20 ms of real time and drains the looper; after 100 passes, the asserts
        // report whatever state remains.
        for (int i = 0; i < 100 && WindowManagerGlobal.getInstance().getViewRootNames().length != windows; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(windows, WindowManagerGlobal.getInstance().getViewRootNames().length);
        assertEquals(View.VISIBLE, grid.getChildAt(position).getVisibility());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, int x, int y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, and meta state is 0; the event goes
        // straight to the view, not through the activity.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        idle();
    }

    private static Bitmap picture(DraggableGridView grid, int position) {
        ImageView picture = grid.getChildAt(position).findViewById(R.id.mypic_inAlbum);
        // The cell's picture must be a BitmapDrawable, or the cast throws ClassCastException.
        return ((BitmapDrawable) picture.getDrawable()).getBitmap();
    }

    private static String names(ImageDragAdapter adapter) {
        StringBuilder names = new StringBuilder();
        for (ImgInfo image : adapter.getImageList())
            names.append(names.length() > 0 ? " " : "").append(image.getImgName());
        return names.toString();
    }
}
