/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, using a fixed IV built
 * from a constant string. Ciphertext is carried as uppercase hex: encrypt runs the cipher and then
 * toHex, and decrypt runs fromHex and then the cipher. Both methods return their input unchanged
 * when any step throws, and return null for null input.
 */
package video.guard;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DESCipher
 */
public final class DesCipher2 {
    /**
     * Returns null for a null source. If the key is null, shorter than the 8 bytes DESKeySpec
     * requires, or otherwise rejected, the exception is caught and the plaintext source itself is
     * returned.
     */
    public static String encrypt(String key, String source) {
        String strDes = source;
        try {
            if (source == null) {
                return null;
            }
            // Only the first 8 bytes of the key, in the platform default charset, form the DES
            // key.
            DESKeySpec desKey = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(desKey);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec("20142015".getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
            // PKCS5 padding always adds 1 to 8 bytes. A 5-byte source therefore gives 8 bytes of
            // ciphertext, or 16 hex characters.
            byte[] strDesByte = cipher.doFinal(source.getBytes());
            strDes = toHex(strDesByte);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDes;
    }

    /**
     * Writes every byte as exactly two hex digits. For example, 0x0A becomes "0a" after padding
     * and -1 becomes "ff"; the whole string is uppercased at the end, giving "0A" and "FF".
     */
    private static String toHex(byte[] buf) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; buf != null && i < buf.length; i++) {
            String hex = Integer.toHexString(buf[i] & 0xFF);
            if (hex.length() == 1) {
                result.append('0');
            }
            result.append(hex);
        }
        return result.toString().toUpperCase();
    }

    /**
     * An odd-length or non-hex input makes fromHex throw, and a wrong key or bad padding makes
     * doFinal throw. Each of these is caught, and data is returned as given.
     */
    public static String decrypt(String key, String data) {
        String result = data;
        try {
            if (data == null) {
                return null;
            }
            DESKeySpec dks = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey secretKey = keyFactory.generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec("20142015".getBytes());
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
            byte[] buf = fromHex(data.getBytes());
            // The decrypted bytes are decoded with the platform default charset, matching the
            // getBytes call in encrypt.
            result = new String(cipher.doFinal(buf));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Parses each pair of characters base 16. For example, "FF" parses to 255 and is stored as
     * (byte) -1. Non-hex pairs throw NumberFormatException.
     */
    private static byte[] fromHex(byte[] hex) {
        if (hex.length % 2 != 0) {
            throw new IllegalArgumentException();
        }
        byte[] result = new byte[hex.length / 2];
        for (int i = 0; i < hex.length; i += 2) {
            String tmptxt = new String(hex, i, 2);
            result[i / 2] = (byte) Integer.parseInt(tmptxt, 16);
        }
        return result;
    }
}
