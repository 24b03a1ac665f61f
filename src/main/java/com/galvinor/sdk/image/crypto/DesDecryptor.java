/*
 * Decrypts a hex-encoded, DES-CBC encrypted string with a caller-supplied key and a fixed 8-byte
 * IV. The hex text is first turned into raw bytes by hexToBytes, and the decrypted bytes are then
 * turned back into a String with the platform default charset. Any failure along that path is
 * printed and swallowed.
 */
package com.galvinor.sdk.image.crypto;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesDecryptor {

    public static String decrypt(String key, String src) {
        if (src == null) {
            return null;
        }
        // on failure the input is returned unchanged
        String result = src;
        try {
            // DESKeySpec reads only the first 8 bytes of the key. A key shorter than 8 bytes, or a
            // null key, throws inside the try block, so the caller gets src back.
            DESKeySpec deskey = new DESKeySpec(key.getBytes());
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey securekey = keyFactory.generateSecret(deskey);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec("20142015".getBytes());
            cipher.init(Cipher.DECRYPT_MODE, securekey, iv);
            // The input must be the exact ciphertext, written in hex, that was produced with this
            // key and IV. A wrong key usually fails the PKCS5 padding check and lands in the catch
            // block.
            result = new String(cipher.doFinal(hexToBytes(src.getBytes())));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static byte[] hexToBytes(byte[] b) {
        // Each output byte needs two hex characters, so odd-length input is rejected. This
        // exception, and a NumberFormatException from a non-hex pair, is caught in decrypt.
        if ((b.length % 2) != 0) {
            throw new IllegalArgumentException();
        }

        byte[] b2 = new byte[b.length / 2];
        for (int n = 0; n < b.length; n += 2) {
            String item = new String(b, n, 2);
            // Each pair of characters is parsed in base 16, so "0a1F" becomes the bytes {10, 31}.
            // Values from 128 to 255 wrap to negative bytes when cast.
            b2[n / 2] = (byte) Integer.parseInt(item, 16);
        }
        return b2;
    }
}
