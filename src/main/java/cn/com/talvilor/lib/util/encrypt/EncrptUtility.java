/*
 * Encrypts text with AES under a key derived only from the key length and writes the ciphertext as
 * uppercase hex, the form DecryptUtility.decryptAES reads back.
 */
package cn.com.talvilor.lib.util.encrypt;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncrptUtility {

    //AES密钥位数
    private static final int AES_BIT = 128;

    /**
     * Must build the same bytes as DecryptUtility.makeKey, or decryption there fails.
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

    public static String parseByte2HexStr(byte buf[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // Masking with 0xFF stops negative bytes from sign-extending, so -1 becomes "ff"
            // rather than "ffffffff"; values below 16 get a leading zero, so every byte takes
            // exactly two characters.
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    public static byte[] encodeAES(byte[] byteBase, Key key) {
        try {
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(byteBase);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static String encryptAES(String value) {
        Key key = EncrptUtility.makeKey(AES_BIT);
        // Uses the platform default charset, which decodeAES also uses.
        byte[] raw = value.getBytes();
        byte[] enc = EncrptUtility.encodeAES(raw, key);
        return EncrptUtility.parseByte2HexStr(enc);
    }
}
