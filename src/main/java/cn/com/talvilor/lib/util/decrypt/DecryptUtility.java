/*
 * Turns a hex string back into bytes and decrypts them with AES under a key built only from the
 * key length, so it reverses EncrptUtility.encryptAES, which builds the same key; the text is
 * rebuilt in the platform default charset.
 */
package cn.com.talvilor.lib.util.decrypt;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class DecryptUtility {

    //AES密钥位数
    private static final int AES_BIT = 128;

    /**
     * Builds keyBits/8 bytes with byte i set to i+1, so the key depends on keyBits alone; 128
     * gives 16 bytes.
     */
    public static Key makeKey(int keyBits) {
        int keyLength = keyBits / 8;
        byte[] key = null;
        key = new byte[keyLength];
        for (int i = 0; i < keyLength; i++) {
            key[i] = (byte) (1 + i);
        }
        return new SecretKeySpec(key, "AES");
    }

    public static String decodeAES(byte[] byteEnc, Key key) {
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(byteEnc));
        } catch (Exception e) {
            // Any failure, such as a bad padding or key, is wrapped in an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    public static byte[] parseHexStr2Byte(String hexStr) {
        // Each character pair gives one byte, high digit first, in either letter case: "0aFF"
        // gives 0x0A and 0xFF, stored as -1; an odd trailing character is ignored, an empty string
        // gives null and a non-hex character throws NumberFormatException.
        if (hexStr.length() < 1)
            return null;
        byte[] result = new byte[hexStr.length() / 2];
        for (int i = 0; i < hexStr.length() / 2; i++) {
            int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2),
                    16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }

    public static String decryptAES(String value) {
        Key key = DecryptUtility.makeKey(AES_BIT);
        byte[] enc = DecryptUtility.parseHexStr2Byte(value);
        return DecryptUtility.decodeAES(enc, key);
    }
}
