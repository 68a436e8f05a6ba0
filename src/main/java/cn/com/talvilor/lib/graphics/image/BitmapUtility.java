/*
 * Decodes images into Bitmaps for camera frames, cached files and thumbnails. convertBytesToBitmap
 * decodes twice, first for the bounds and then with a computed sample size, and then rotates the
 * result. saveBitmapThumbnailByFileName creates the target directory, decodes the source through
 * createBitmapInCache with its default sample size, and writes a 200x200 JPEG.
 */
package cn.com.talvilor.lib.graphics.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class BitmapUtility {
    public static final String TAG = "BitmapUtility";

    public static final String FRONT = "front";

    /**
     * Decodes a smaller image whose sides are near bitmapWidth x bitmapHeight, then rotates it by
     * 90 degrees. cameraFacing must not be null.
     */
    public static Bitmap convertBytesToBitmap(byte[] bytes, double bitmapWidth, double bitmapHeight, String cameraFacing) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

        // Each ratio is rounded up. For example, a 4000x3000 image with a 1080x1000 target gives
        // width ratio ceil(3.70)=4 and height ratio 3, so inSampleSize becomes 4.
        float heightScaleRatio = (float) Math.ceil(options.outHeight / (float) bitmapHeight);
        float widthScaleRatio = (float) Math.ceil(options.outWidth / (float) bitmapWidth);
        // When both ratios are at most 1, inSampleSize keeps its default and the image is decoded
        // at full size.
        if (heightScaleRatio > 1 || widthScaleRatio > 1) {
            if (heightScaleRatio > widthScaleRatio) {
                options.inSampleSize = (int) heightScaleRatio;
            } else {
                options.inSampleSize = (int) widthScaleRatio;
            }
        }
        // Must be reset, or the second decode would again return only the bounds and no bitmap.
        options.inJustDecodeBounds = false;

        Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

        Matrix m = new Matrix();
        m.reset();
        // Front-facing frames are rotated by -90 degrees and all others by +90. The new bitmap has
        // its width and height swapped.
        if (cameraFacing.equals(FRONT)) {
            m.postRotate(-90);
        } else {
            m.postRotate(90);
        }
        return Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), m, true);
    }

    /**
     * read the picture and create Bitmap
     *
     * @param key
     * @param option
     * @return the decoded bitmap, or null if it could not be read
     */
    public static Bitmap createBitmapInCache(String key, BitmapFactory.Options option) {
        Bitmap bitmap = null;
        try (FileInputStream fd = new FileInputStream(key)) {
            // Options passed by the caller are used as given. Only a null argument falls back to a
            // sample size of 3, about a third of each side.
            BitmapFactory.Options options = option;
            if (options == null) {
                options = new BitmapFactory.Options();
                options.inSampleSize = 3;
            }
            bitmap = BitmapFactory.decodeStream(fd, null, options);
        } catch (Exception e) {
            // Any failure, including a missing file, ends with a null return. The file is closed
            // either way.
            Log.e(TAG, "getBitmapFromDiskCache - " + e);
        }

        return bitmap;
    }

    /**
     * save bitmap thumbnail
     *
     * @param filename
     * @param filenameThumbnail
     */
    public static void saveBitmapThumbnailByFileName(String filename, String filenameThumbnail) {

        String directory = "";
        // Keeps the path up to and including the last separator; for example, "/data/t/a.jpg"
        // gives "/data/t/".
        if (filenameThumbnail != null && filenameThumbnail.contains(File.separator))
            directory = filenameThumbnail.substring(0, filenameThumbnail.lastIndexOf(File.separator) + 1);

        File dir = new File(directory);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        Bitmap bitmap = null;
        try {
            bitmap = createBitmapInCache(filename, null);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        // Scales and center-crops the decoded image to 200x200.
        Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, 200, 200);

        try (FileOutputStream fileOutputStream = new FileOutputStream(
                    filenameThumbnail)) {
            // Writes a JPEG at quality 100, and flushes only after compress reports success.
            if (thumbnail.compress(Bitmap.CompressFormat.JPEG, 100,
                    fileOutputStream)) {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
