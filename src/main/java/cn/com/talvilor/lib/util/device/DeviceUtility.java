/*
 * Static helpers that read the device: the primary external storage path and the screen's diagonal
 * size, taken from DisplayMetrics.
 */
package cn.com.talvilor.lib.util.device;

import android.content.res.Resources;
import android.os.Environment;
import android.util.DisplayMetrics;

public class DeviceUtility {

	/**
	 * 获取SD卡的路径
	 */
	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	/**
	 * 获取屏幕的对角线尺寸（英寸）
	 */
	public static double getScreenInches(Resources res) {
		DisplayMetrics dm = res.getDisplayMetrics();
		// xdpi is a float, so the division is not integer division. Example: 1080x1920 pixels at
		// 400 dpi both ways give 2.7 and 4.8 inches, and sqrt(7.29 + 23.04) ≈ 5.51.
		double x = dm.widthPixels / dm.xdpi;
		double y = dm.heightPixels / dm.ydpi;
		return Math.sqrt(x * x + y * y);
	}
}
