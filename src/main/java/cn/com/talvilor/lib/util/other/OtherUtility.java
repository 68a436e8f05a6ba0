/*
 * Static Android helpers: checking for an installed package, rejecting repeated taps within 500
 * ms, and listing external media-store images newest first as folder and file-name pairs split by
 * StringUtility. The only shared state is lastClickTime, which every isFastDoubleClick call reads
 * and may overwrite.
 */
package cn.com.talvilor.lib.util.other;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;

import cn.com.talvilor.lib.model.ImgInfo;
import cn.com.talvilor.lib.util.string.StringUtility;

import java.util.ArrayList;
import java.util.List;

public class OtherUtility {

	private static String TAG = "AndroidCustomlib OtherUtility";
	
	/**
	 *
	 * 方法描述 - 判断是否已安装app
	 * @return boolean - 已安装 true / 未安装 false
	 */
	public static boolean judgeAPPExist(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		// Every installed application is listed, and the argument is matched against their
		// package names.
		List<ApplicationInfo> applicationInfoList = pm.getInstalledApplications(0);
		int size = applicationInfoList.size();
		for (int i = 0; i < size; i ++) {
			// The match is exact and case-sensitive. A null packageName matches nothing, since
			// equals(null) is false, and the scan stops at the first hit.
			if (applicationInfoList.get(i).packageName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 *
	 * 方法描述 - 判断是否双击。防止多次点击执行多次相同的操作。
	 * @return boolean - true 双击 / false 非双击
	 */
	private static long lastClickTime;
	/**
	 * Only a false result stores the time, so a rejected tap does not extend the window. A tap at
	 * t=1000 returns false and stores 1000; a tap at 1300 gives 300 and returns true; a tap at
	 * 1600 gives 600 and returns false.
	 */
	public static boolean isFastDoubleClick() {
	    long time = System.currentTimeMillis();
	    long timeD = time - lastClickTime;
	    // A gap of zero or less, as with two calls in one millisecond, counts as a new click.
	    if ( 0 < timeD && timeD < 500) {   
	        return true;   
	    }   
	    lastClickTime = time;   
	    return false;   
	}

    /**
     *
     * 方法描述 - 获取系统所有图片的绝对路径
     * @return ArrayList<ImgInfo> - 系统所有图片信息
     */
    @SuppressWarnings("deprecation")
	public static ArrayList<ImgInfo> getSYSImagesURL(Activity activity) {
        @SuppressWarnings("unchecked")
		String[] projection = { MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns._ID };
        // 按拍摄时间倒序获取图片
        Cursor cursor = activity.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.MediaColumns.DATE_TAKEN + " DESC");
        // managedQuery leaves the cursor's lifecycle to the activity, so it is not closed here. A
        // null cursor yields an empty list.
        ArrayList<ImgInfo> smImgInfos = new ArrayList<ImgInfo>();

        if (cursor == null) {
            return smImgInfos;
        }
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            // 跳过项目内的图片
            if (cursor.getString(columnIndex).indexOf("PJFiles/") != -1) {
                continue;
            }
            ImgInfo smImgInfo = new ImgInfo();
            String strObjAbsolutePath = cursor.getString(columnIndex);
            // For /sdcard/DCIM/a.jpg this stores /sdcard/DCIM/, with its trailing separator, and
            // a.jpg; the full path itself is not kept.
            smImgInfo.setFolderName(StringUtility.getFolderNameByUrl(strObjAbsolutePath));
            smImgInfo.setImgName(StringUtility.getFileNameByUrl(strObjAbsolutePath));

            smImgInfos.add(smImgInfo);
        }

        return smImgInfos;
    }
}
