/*
 * Static string helpers: uppercase hex encoding and decoding of byte arrays, adding a default http
 * scheme, empty and blank checks, and splitting a path at its last File.separator into a folder
 * part and a file name.
 */
package cn.com.talvilor.lib.util.string;

import java.io.File;

public class StringUtility {

	public static final String EMPTY = "";

	/**
	 * 字节转String类型的16进制符串
	 */
	public static String parseByte2HexStr(byte buf[]) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < buf.length; i++) {
			// Masking with 0xFF stops sign extension, so byte -1 gives ff rather than ffffffff.
			// Single digits get a leading zero, so 10 gives 0A.
			String strHex = Integer.toHexString(buf[i] & 0xFF);
			if (strHex.length() == 1) {
				strHex = '0' + strHex;
			}
			sb.append(strHex.toUpperCase());
		}
		return sb.toString();
	}

	/**
	 * String类型的16进制符串转字节
	 */
	public static byte[] parseHexStr2Byte(String strHex) {
		// Empty input returns null. An odd trailing digit is dropped by the integer division, and
		// a non-hex character throws NumberFormatException.
		if (strHex.length() < 1)
			return null;
		byte[] result = new byte[strHex.length() / 2];
		for (int i = 0; i < strHex.length() / 2; i++) {
			int high = Integer.parseInt(strHex.substring(i * 2, i * 2 + 1), 16);
			int low = Integer.parseInt(strHex.substring(i * 2 + 1, i * 2 + 2), 16);
			// For "7F" this gives 7*16+15 = 127; larger values wrap on the cast, so "FF" gives -1.
			result[i] = (byte) (high * 16 + low);
		}
		return result;
	}

	/**
	 *
	 * 方法描述 - 补全url协议头
	 */
	public static String makeFullURL(String url) {
		// The prefix test is case-sensitive, and null is returned unchanged.
		if (url == null || url.startsWith("https://") || url.startsWith("http://")) {
			return url;
		} else {
			return "http://" + url;
		}
	}

	/**
	 * 判断是否为null，或者长度为零
	 */
	public static boolean isEmpty(CharSequence cs) {
		return cs == null || cs.length() == 0;
	}

	/**
	 * 判断是否为null、只有空格、长度为零
	 */
	public static boolean isBlank(CharSequence cs) {
		int strLen;
		if (cs == null || (strLen = cs.length()) == 0) {
			return true;
		}
		for (int i = 0; i < strLen; i++) {
			// Character.isWhitespace also treats tabs and line breaks as blank.
			if (!Character.isWhitespace(cs.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 获取文件夹路径。
	 */
	public static String getFolderNameByUrl(String url) {
		if (url == null || !url.contains(File.separator)) {
			return StringUtility.EMPTY;
		}

		String tmp = new String(url);
		int lastPosition = 0;

		// 查找最后一个路径分隔符
		int position = tmp.indexOf(File.separator);
		while (position != -1) {
			// lastPosition builds up the index just past each separator in the original string.
			// For /sdcard/DCIM/a.jpg it takes the values 1, 8, then 13, so the result is
			// /sdcard/DCIM/.
			lastPosition = lastPosition + position + 1;
			tmp = tmp.substring(position + 1);
			position = tmp.indexOf(File.separator);
		}

		return url.substring(0, lastPosition);
	}

	/**
	 * 根据URL字符串获取文件名。
	 */
	public static String getFileNameByUrl(String url) {
		if (url == null || !url.contains(File.separator)) {
			return StringUtility.EMPTY;
		}

		String tmp = new String(url);
		int lastPosition = 0;

		// 查找最后一个路径分隔符
		int position = tmp.indexOf(File.separator);
		while (position != -1) {
			lastPosition = lastPosition + position + 1;
			tmp = tmp.substring(position + 1);
			position = tmp.indexOf(File.separator);
		}

		// The scan is the same as in getFolderNameByUrl, but this keeps what follows the last
		// separator. A path ending in a separator gives an empty name.
		return url.substring(lastPosition);
	}

}
