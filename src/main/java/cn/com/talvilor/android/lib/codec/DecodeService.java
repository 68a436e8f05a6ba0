/*
 * Opens a document from a Uri, reports its page count, renders pages at a requested width to
 * Bitmaps handed back through DecodeCallback, and releases the document on recycle.
 */
package cn.com.talvilor.android.lib.codec;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;

/**
 * Opens a document and decodes its pages to Bitmaps off the main thread.
 */
public interface DecodeService {
    void open(Context context, Uri fileUri) throws IOException;

    int getPageCount();

    /**
     * Decodes a page to a Bitmap width pixels wide; the callback runs on the main thread. A newer
     * request for the same page supersedes one not yet started.
     */
    void decodePage(int pageNum, int width, DecodeCallback callback);

    void recycle();

    interface DecodeCallback {
        void decodeComplete(Bitmap bitmap);
    }
}
