/*
 * Opens the document through the subclass's DecodeService and builds one ImageView per page inside
 * a horizontal scroll view nested in a vertical one, with the zoom controls laid over the bottom.
 * The activity listens to its own ZoomModel. Every zoom change, and one call at the end of
 * onCreate, resizes all pages and asks the service to decode each one again; each callback sets
 * its result on its own page. If open fails, the screen shows only a message and no listener is
 * added.
 */
package cn.com.talvilor.android.lib.pdf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.com.talvilor.android.lib.codec.DecodeService;
import cn.com.talvilor.android.lib.pdf.models.ZoomModel;
import cn.com.talvilor.android.lib.pdf.views.PageViewZoomControls;

/**
 * Shows the document the starting Intent's data Uri names, its pages one under another at the
 * ZoomModel's zoom, with zoom controls that a tap on a page shows or hides. The subclass supplies
 * the codec.
 */
public abstract class BaseViewerActivity extends Activity implements ZoomModel.ZoomListener {
    private static final String TAG = "BaseViewerActivity";

    private final ZoomModel zoomModel = new ZoomModel();
    private DecodeService decodeService;
    private LinearLayout pagesLayout;
    private PageViewZoomControls zoomControls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service is created before open so that a failure can still be reported; onDestroy
        // recycles it on both paths.
        decodeService = createDecodeService();
        try {
            decodeService.open(this, getIntent().getData());
        } catch (Exception e) {
            Log.e(TAG, "cannot open " + getIntent().getData(), e);
            TextView message = new TextView(this);
            message.setText("Cannot open the PDF file: " + getIntent().getData());
            setContentView(message);
            // Returning here leaves pagesLayout and zoomControls null, and the zoom listener is
            // never added.
            return;
        }
        zoomControls = new PageViewZoomControls(this, zoomModel);
        pagesLayout = new LinearLayout(this);
        pagesLayout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < decodeService.getPageCount(); i++) {
            ImageView page = new ImageView(this);
            // With adjustViewBounds and a WRAP_CONTENT height, each page's height follows its
            // Bitmap's aspect ratio at the width zoomChanged sets.
            page.setAdjustViewBounds(true);
            page.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    zoomControls.toggleZoomControls();
                }
            });
            pagesLayout.addView(page);
        }
        // The horizontal scroll view sits inside the vertical one, so a zoomed page can be panned
        // both ways.
        HorizontalScrollView horizontal = new HorizontalScrollView(this);
        horizontal.addView(pagesLayout);
        ScrollView vertical = new ScrollView(this);
        vertical.addView(horizontal);
        FrameLayout frame = new FrameLayout(this);
        frame.addView(vertical);
        // Because they are added after the scroll view, the controls are drawn over the pages.
        frame.addView(zoomControls, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(frame);
        zoomModel.addListener(this);
        // ZoomModel notifies only on a change, so this call does the first decode at the starting
        // zoom.
        zoomChanged(zoomModel.getZoom());
    }

    /**
     * Sizes every page to the screen width times the zoom at once (the old Bitmap stretched) and
     * decodes it again at that width.
     */
    public void zoomChanged(float zoom) {
        // Example: a 1080-pixel-wide screen at zoom 2 gives 2160, which is both the view width and
        // the decode width.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * zoom);
        for (int i = 0; i < pagesLayout.getChildCount(); i++) {
            // Declared final so the callback below can set the decoded Bitmap on this exact page.
            final ImageView page = (ImageView) pagesLayout.getChildAt(i);
            page.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            decodeService.decodePage(i, width, new DecodeService.DecodeCallback() {
                public void decodeComplete(Bitmap bitmap) {
                    page.setImageBitmap(bitmap);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        decodeService.recycle();
        super.onDestroy();
    }

    protected abstract DecodeService createDecodeService();
}
