/*
 * Passes open and getPageCount straight to a PdfContext, and queues every page render on one
 * background thread, posting each Bitmap to a main-looper Handler for the callback. Renders and
 * the final recycle share that single thread, so they never overlap.
 */
package cn.com.talvilor.android.lib.codec;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import cn.com.talvilor.android.lib.codec.pdf.PdfContext;

/**
 * Decodes pages on one background thread (the document is not thread-safe) and hands the
 * Bitmaps to the main thread.
 */
public class DecodeServiceBase implements DecodeService {
    private static final String TAG = "DecodeService";

    private final PdfContext codecContext;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the latest Future for each page number; it is used only inside decodePage, so a newer
     * request can cancel an older one for the same page.
     */
    private final Map<Integer, Future<?>> decoding = new HashMap<Integer, Future<?>>();

    public DecodeServiceBase(PdfContext codecContext) {
        this.codecContext = codecContext;
    }

    public void open(Context context, Uri fileUri) throws IOException {
        codecContext.open(context, fileUri);
    }

    public int getPageCount() {
        return codecContext.getPageCount();
    }

    public void decodePage(final int pageNum, final int width, final DecodeCallback callback) {
        // The new task is submitted first, and put() returns the one it replaces: calling
        // decodePage(3, ...) twice in a row cancels the first call if it is still queued.
        Future<?> previous = decoding.put(pageNum, executor.submit(new Runnable() {
            public void run() {
                try {
                    final Bitmap bitmap = codecContext.renderPage(pageNum, width);
                    handler.post(new Runnable() {
                        public void run() {
                            callback.decodeComplete(bitmap);
                        }
                    });
                } catch (IOException e) {
                    // A failed render is only logged, and the callback is not called for it.
                    Log.e(TAG, "cannot decode page " + pageNum, e);
                }
            }
        }));
        // cancel(false) never interrupts a render already running; such a render finishes, and its
        // callback still fires.
        if (previous != null)
            previous.cancel(false);
    }

    public void recycle() {
        // Queued behind the pending renders, so the document is released on the same thread after
        // them; shutdown() then makes later decodePage calls fail with RejectedExecutionException.
        executor.execute(new Runnable() {
            public void run() {
                codecContext.recycle();
            }
        });
        executor.shutdown();
    }
}
