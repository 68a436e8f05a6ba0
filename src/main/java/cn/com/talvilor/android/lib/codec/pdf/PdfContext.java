/*
 * Loads a PDF from a ContentResolver Uri and draws single pages into Bitmaps of a requested pixel
 * width. open must run first, because it sets document and renderer, and getPageCount and
 * renderPage read both without a null check. Page numbers are zero-based, as PDDocument.getPage
 * and PDFRenderer take them. recycle closes the document and ignores any error from close.
 */
package cn.com.talvilor.android.lib.codec.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.IOException;
import java.io.InputStream;

/**
 * A PDF document (pdfbox-android): opens it and renders its pages to Bitmaps.
 */
public class PdfContext {
    private PDDocument document;
    private PDFRenderer renderer;

    public void open(Context context, Uri fileUri) throws IOException {
        // pdfbox-android needs its resource loader set up before a document is loaded; it is given
        // the application context here.
        PDFBoxResourceLoader.init(context.getApplicationContext());
        InputStream in = context.getContentResolver().openInputStream(fileUri);
        // The stream is closed in finally whether the load succeeds or throws; when it throws,
        // document and renderer keep their earlier values.
        try {
            document = PDDocument.load(in);
        } finally {
            in.close();
        }
        renderer = new PDFRenderer(document);
    }

    public int getPageCount() {
        return document.getNumberOfPages();
    }

    /**
     * Renders a page scaled to width pixels.
     */
    public Bitmap renderPage(int pageNum, int width) throws IOException {
        // The scale is target pixels per point of crop-box width. An A6 page is about 297.6 points
        // wide, so width 1080 gives a scale of about 3.63 and a Bitmap about 1080 pixels wide.
        return renderer.renderImage(pageNum, width / document.getPage(pageNum).getCropBox().getWidth());
    }

    public void recycle() {
        try {
            if (document != null)
                document.close();
        } catch (IOException e) {
            // nothing left to release
        }
    }
}
