/*
 * Static helpers shared across the app. They convert a discovered projector into a DeviceInfo and
 * merge a fresh device scan with the previous list, giving each entry a status. They query a
 * projector's view status into a shared map and read flags from that map. They also compute scaled
 * sizes, capture a view as a bitmap, and copy the newest expansion file to a fixed path.
 * getViewStatus has to run before isStatusValid, isPower, isLanMode or isPJSlideshow, which return
 * false while the map is null.
 */
package jp.co.branevan.pjqconnection.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import jp.co.branevan.pjqconnection.application.PJApplication;
import jp.co.branevan.pjqconnection.model.DeviceInfo;
import jp.co.branevan.pjqconnection.setting.Constants;
import jp.co.branevan.pjqconnection.ui.activity.MainViewGroupActivity;
import jp.co.branevan.projectorcommand.PJRemoteControl;
import jp.co.branevan.projectorcommand.PJRemoteControlConstants;
import jp.co.branevan.projectorcommand.model.PJDevice;

public class Utility {
    private final static float DEFAULT_HIGHT = 768f;
    /**
     * The last map fetched by getViewStatus, read by keys such as power, inputSource and
     * isSlideshow. It stays null until the first fetch.
     */
    private static HashMap<String, Integer> viewStatus;

    public static DeviceInfo convertToDeviceInfo(PJDevice device) {
        // A null device gives null. Otherwise ip, mac, type, panel and name are copied, and status
        // is left at the new object's default.
        if (device == null) {
            return null;
        }
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setIp(device.getIp());
        deviceInfo.setMac(device.getMac());
        deviceInfo.setType(device.getType());
        deviceInfo.setPanel(device.getPanel());
        deviceInfo.setName(device.getName());
        return deviceInfo;
    }

    /**
     * Returns the Euclidean distance between the first two pointers, so the event must hold at
     * least two of them. Example: pointers at (0,0) and (3,4) give 5.
     */
    public static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float)Math.sqrt(x * x + y * y);
    }

    public static int getEffectivePagesWidth(final int widgetExpectLength,
                                             final int objectLength, final int imageWidth,
                                             RectF oriRect) {

        // Example: widgetExpectLength 2, imageWidth 600 and a 300-wide rect give a scale of 2.0,
        // so the result is 600.
        final float scale = calculateScale(widgetExpectLength, objectLength, imageWidth,
                                           oriRect.width(), oriRect.height());
        return getScaledWidth(oriRect, scale);
    }

    public static int getEffectivePagesHeight(final int widgetExpectLength,
                                              final int objectLength, final int imageHeight,
                                              RectF oriRect) {

        // The scale is still divided by the rect's width. Example: imageHeight 600 over a 300x200
        // rect gives a scale of 2.0 and a height of 400.
        final float scale = calculateScale(widgetExpectLength, objectLength, imageHeight,
                                           oriRect.width(), oriRect.height());
        return getScaledHeight(oriRect, scale);
    }


    private static int getScaledHeight(RectF oriRect, float scale) {
        return (int)(oriRect.height() * scale);
    }

    private static int getScaledWidth(RectF oriRect, float scale) {
        return (int)(oriRect.width() * scale);
    }

    /**
     * Deletes the plain files directly inside a directory, without entering subdirectories, then
     * deletes the folder itself if it is left empty. The path must name a directory, because
     * listFiles gives null for anything else and requireNonNull then throws.
     */
    private static void deleteThFolder(String filePath) throws IOException {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            File[] files = null;
            if (file.isDirectory()) {
                files = file.listFiles();
                for (File file1 : Objects.requireNonNull(files)) {
                    if (!file1.isDirectory()) {
                        deleteMyFile(file1.getAbsolutePath());
                    }
                }
            }
            files = file.listFiles();
            if (Objects.requireNonNull(files).length == 0) {
                file.delete();
            }
        }
    }

    /**
     * A file is deleted outright. A directory is deleted only when it is empty and is otherwise
     * left as it is.
     */
    private static void deleteMyFile(String filePath) throws IOException {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (!file.isDirectory()) {
                file.delete();
            } else {
                File[] files = file.listFiles();
                if (Objects.requireNonNull(files).length == 0) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Sets status 2 when the currently connected device has the test IP. In every other case,
     * including when no device is connected, it sets 1 outside test mode and 0 in test mode.
     */
    private static void updateTestDevice(Context context, DeviceInfo newDeviceInfoe) {
        DeviceInfo device = ((PJApplication) context.getApplicationContext()).getCurConnectDevice();
        if (device != null) {
            if (device.getIp().equals(Constants.TEST_DEVICE_IP)) {
                newDeviceInfoe.setStatus(2);
            } else {
                if (!((PJApplication) context.getApplicationContext()).getConfiguration().isTestMode()) {
                    newDeviceInfoe.setStatus(1);
                } else {
                    newDeviceInfoe.setStatus(0);
                }
            }
        } else {
            if (!((PJApplication) context.getApplicationContext()).getConfiguration().isTestMode()) {
                newDeviceInfoe.setStatus(1);
            } else {
                newDeviceInfoe.setStatus(0);
            }
        }
    }

    /**
     * Stores the new list in the application in both branches. The caller's old list is modified:
     * each matched entry is removed, so afterwards it holds only devices missing from the new
     * scan. The test-IP entry always goes through updateTestDevice.
     */
    public static void contrastDeviceStatus(Context context,
                                            List<DeviceInfo> oldDeviceInfoes,
                                            ArrayList<DeviceInfo> newDeviceInfoes) {
        if (oldDeviceInfoes.size() == 0) {
            // With no previous list, every device except the test one gets status 1.
            for (DeviceInfo device : newDeviceInfoes) {
                if (device.getIp().equals(Constants.TEST_DEVICE_IP)) {
                    updateTestDevice(context, device);
                } else {
                    device.setStatus(1);
                }
            }
            ((PJApplication) context.getApplicationContext()).setDeviceList(newDeviceInfoes);
        } else {
            for (int i = 0, n = newDeviceInfoes.size(); i < n; i++) {
                DeviceInfo newDeviceInfo = newDeviceInfoes.get(i);
                if (!newDeviceInfo.getIp().equals(Constants.TEST_DEVICE_IP)) {
                    int j, m;
                    // A device found in the old list gets status 0, or 2 if it is the connected
                    // device. Example: old [A, B] and new [B, C]: B matches at j = 1, gets 0, and
                    // is removed, leaving [A]. C runs j up to m and so gets 1.
                    for (j = 0, m = oldDeviceInfoes.size(); j < m; j++) {
                        DeviceInfo oldDeviceInfo = oldDeviceInfoes.get(j);
                        if (oldDeviceInfo.getIp().equals(newDeviceInfo.getIp())) {
                            newDeviceInfo.setStatus(0);
                            if (((PJApplication) context.getApplicationContext()).getCurConnectDevice() != null &&
                                newDeviceInfo.getIp().equals(
                                    ((PJApplication) context.getApplicationContext())
                                        .getCurConnectDevice()
                                        .getIp())) {
                                newDeviceInfo.setStatus(2);
                            }
                            break;
                        }
                    }
                    // j stays below m only when the break was taken on a match. Removing that
                    // entry stops it from matching a later new entry with the same IP.
                    if (j < m) {
                        oldDeviceInfoes.remove(j);
                    } else {
                        newDeviceInfo.setStatus(1);
                    }
                } else {
                    updateTestDevice(context, newDeviceInfo);
                }
            }
            ((PJApplication) context.getApplicationContext()).setDeviceList(newDeviceInfoes);
        }
    }

    public static void getViewStatus(String ip) {
        // The test IP is not queried, and the previously fetched map stays in place.
        if (ip.equals(Constants.TEST_DEVICE_IP)) {
            return;
        }
        PJRemoteControl model = new PJRemoteControl(ip, "");
        // The old map is emptied before it is replaced, so any other reference to it also sees an
        // empty map.
        if (viewStatus != null) {
            viewStatus.clear();
            viewStatus = null;
        }
        viewStatus = model.getPJViewStatus();
    }

    /**
     * Returns true only when power and inputSource are both present and neither is -1. A missing
     * key makes the unboxing throw; that exception is caught and logged, and the method returns
     * false.
     */
    public static boolean isStatusValid() {
        if (null == viewStatus) {
            return false;
        }
        try {
            int Pwr = viewStatus.get("power");
            if (Pwr != -1) {
                int Mode = viewStatus.get("inputSource");
                if (Mode != -1) {
                    return true;
                } else {
                    PJApplication.AppLog(61,
                        "isStatusValid - INPUT_SOURCE: " +
                            String.valueOf(viewStatus.get("inputSource")), false);
                    return false;
                }
            } else {
                PJApplication.AppLog(61,
                    "isStatusValid - POWER: " + String.valueOf(viewStatus.get("power")), false);
                return false;
            }
        } catch (Exception e) {
            PJApplication.AppLog(61, "isStatusValid - Exception: " + e.toString(), true);
        }
        return false;
    }

    public static boolean isPower() {
        if (null == viewStatus) {
            return false;
        }
        try {
            // A missing power entry throws on unboxing, and the catch turns that into false.
            return viewStatus.get("power") ==
                PJRemoteControlConstants.POWER_VALUE_E.POWER_ON.ordinal();
        } catch (Exception e) {
            PJApplication.AppLog(30, "isPower - Exception: " + e.toString(), true);
        }
        return false;
    }

    public static boolean isLanMode() {
        if (null == viewStatus) {
            return false;
        }
        return viewStatus.get("inputSource") ==
            PJRemoteControlConstants.INPUT_SOURCE_VALUE_E
                .INPUT_SOURCE_LAN.ordinal();
    }

    public static boolean isPJSlideshow() {
        if (null == viewStatus) {
            return false;
        }
        // Counts as a slideshow only when the stored value is exactly 1.
        return viewStatus.get("isSlideshow") == 1;

    }

    public static void setPresentMode(boolean whether_request_setPresentMode) {
    }

    public static void setCamaraStart(boolean camaraFlg){
    }

    /**
     * Copies src to des in 1 KB chunks, creating or overwriting des. Any IOException, such as an
     * unreadable source, is printed and the method returns false.
     */
    private static boolean copyDocuments(final String src, final String des) {
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(new File(des))) {
            byte[] buff = new byte[1024];
            int read = 0;
            while ((read = in.read(buff)) > -1) {
                out.write(buff, 0, read);
            }
            out.close();
            in.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Prefers the drawing cache, copied into an RGB_565 bitmap sized from the NavBar dimensions,
     * and returns null if that copy fails (the cache itself is recycled). Otherwise it draws the
     * view into a new bitmap and returns null if that runs out of memory.
     */
    public static Bitmap loadBitmapFromView(View view) {

        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        view.buildDrawingCache(true);
        Bitmap bm = view.getDrawingCache(true);
        boolean error = false;
        if (bm == null || bm.isRecycled()){
            error = true;
        }
        if (!error) {
            try {
                int w = MainViewGroupActivity.NavBar_Width;
                int h = MainViewGroupActivity.NavBar_Height;
                // Orients the NavBar dimensions to match the cache. A landscape cache gets the
                // larger value as its width, a portrait cache gets it as its height, and a square
                // cache keeps the stored order. Example: a 1280x720 cache with NavBar_Width 720
                // and NavBar_Height 1280 gives w 1280 and h 720.
                if (bm.getWidth() > bm.getHeight()) {
                    if (MainViewGroupActivity.NavBar_Width > MainViewGroupActivity.NavBar_Height) {
                        w = MainViewGroupActivity.NavBar_Width;
                        h = MainViewGroupActivity.NavBar_Height;
                    } else {
                        w = MainViewGroupActivity.NavBar_Height;
                        h = MainViewGroupActivity.NavBar_Width;
                    }
                } else if (bm.getHeight() > bm.getWidth()) {
                    if (MainViewGroupActivity.NavBar_Height > MainViewGroupActivity.NavBar_Width) {
                        w = MainViewGroupActivity.NavBar_Width;
                        h = MainViewGroupActivity.NavBar_Height;
                    } else {
                        w = MainViewGroupActivity.NavBar_Height;
                        h = MainViewGroupActivity.NavBar_Width;
                    }
                }
                Paint paint = new Paint();
                Bitmap copy = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(copy);
                // Draws at the origin without scaling, so a cache larger than w by h is cropped
                // and a smaller one leaves the rest unpainted.
                canvas.drawBitmap(bm, 0, 0, paint);
                bm = copy;
            } catch (Exception ex) {
                ex.printStackTrace();
                bm = null;
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                bm = null;
            }
            // The cache is released once it has been copied, and also in the other branch, so the
            // view does not keep it between calls.
            view.destroyDrawingCache();
            view.setDrawingCacheEnabled(false);
        } else {
            view.destroyDrawingCache();
            view.setDrawingCacheEnabled(false);
            // For a view with no size, bm keeps the null or recycled cache value and is returned
            // unchanged.
            if(view.getWidth() > 0 && view.getHeight() > 0)
            {
                try{
                    bm = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
                }catch (OutOfMemoryError e){
                    return null;
                }

                Canvas canvas = new Canvas(bm);
                view.draw(canvas);
            }
        }
        return bm;
    }

    /**
     * Copies the file chosen by getObbFileName to Constants.PDF_SERVICE_PATH and returns
     * copyDocuments' success flag.
     */
    public static boolean copyPdfServiceAuto() {
        String path = getObbFileName();
        File file = new File(path);
        String src = "";
        if (!file.equals("")) {
            src = path;
        }
        else {
            return false;
        }
        return copyDocuments(src, Constants.PDF_SERVICE_PATH);
    }

    /**
     * Looks for files whose names contain "main." followed by a number and a dot, and keeps the
     * highest number. Example: main.3.x.obb and main.12.x.obb give version 12. It builds the full
     * path from that number and returns an empty string when nothing matches.
     */
    private static String getObbFileName() {
        File fileList = new File(Constants.EXPANSION_FILE_PATH);
        File[] files = fileList.listFiles();
        int ver = -1;
        // A directory that does not exist or cannot be listed gives no files.
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isFile()) {
                    String name = file.getName();
                    int startId, endId;
                    startId = name.indexOf("main.");
                    if (startId >= 0) {
                        // Skips the five characters of "main." to reach the version digits.
                        startId += 5;
                        if (startId < name.length()) {
                            try {
                                String str = name.substring(startId);
                                endId = str.indexOf(".");
                                // Names with no dot after the version are ignored.
                                if (endId >= 0 && endId < str.length()) {
                                    str = str.substring(0, endId);
                                    endId = Integer.parseInt(str);
                                    if (endId > ver) {
                                        ver = endId;
                                    }
                                }
                            } catch (Exception e) {
                                // skip files without a numeric version
                            }
                        }
                    }
                }
            }
        }
        if (ver >= 0) {
            // The path is rebuilt from the number rather than taken from the matched name. The
            // returned file exists only if its name follows
            // main.<ver>.jp.co.branevan.pjqconnection.obb.
            return Constants.EXPANSION_FILE_PATH + "main." + ver +
                ".jp.co.branevan.pjqconnection.obb";
        }
        return "";
    }

    private static float calculateScale(final int widgetExceptLength,final int objectLength,
                                        final int imgWidth,final float width,final float height) {
        final float scale;
        // When widgetExceptLength is 1 the numerator is objectLength; otherwise it is imgWidth.
        // Either one is divided by the rect width, and height is unused. Example: 900 over a width
        // of 300 gives 3.0, and a zero width gives infinity or NaN.
        if (widgetExceptLength == 1) {
            scale = objectLength * 1.0f / width;
        } else {
            scale = imgWidth * 1.0f / width;
        }
        return scale;
    }
}
