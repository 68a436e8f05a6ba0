/*
 * Base class whose only helper is createMD5, which hashes a string that holds one byte per char.
 */
package jp.co.branevan.projectorcommand;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

import cn.com.talvilor.lib.util.string.StringUtility;

/**
 * Base of the protocol classes. Each char of a string here holds one byte.
 */
public class PJProtocolBase {

	public PJProtocolBase() {}

	/**
	 * MD5 of the string's chars taken as bytes, as 32 lowercase hex chars. Returns null when MD5
	 * is not available.
	 */
	public String createMD5(String data) {
		try {
			// ISO-8859-1 maps chars 0..255 to the same byte value, and a char above 255 becomes
			// '?'. A null data also ends in the catch and returns null.
			byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.ISO_8859_1));
			// Locale.US keeps the lowercasing independent of the device locale.
			return StringUtility.parseByte2HexStr(digest).toLowerCase(Locale.US);
		} catch (Exception e) {
			return null;
		}
	}
}
