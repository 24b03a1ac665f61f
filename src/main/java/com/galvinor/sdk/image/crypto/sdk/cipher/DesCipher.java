/*
 * Decrypts hex-encoded DES/CBC/PKCS5 ciphertext with a caller-supplied key and a fixed IV built
 * from a constant string, and returns the plain text.
 */
package com.galvinor.sdk.image.crypto.sdk.cipher;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class DesCipher {

    /**
     * Returns null for null input; if any step fails, such as bad hex or a key shorter than eight
     * bytes, it prints the stack trace and returns the input unchanged.
     */
    public static String decrypt(String deskey,String source) {
        String decrypt = source;
        if(source==null){
            decrypt = null;
        }
        else {
            try {
                // DESKeySpec takes only the first eight key bytes, which are encoded with the
                // platform's default charset.
                DESKeySpec dks = new DESKeySpec(deskey.getBytes());

                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
                SecretKey key = keyFactory.generateSecret(dks);

                Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                IvParameterSpec iv = new IvParameterSpec("20142015".getBytes());

                cipher.init(Cipher.DECRYPT_MODE, key, iv);
                // The source must be an even-length hex string, with two characters per byte.
                byte[] encryptedWithoutB64 = hexToBytes(source.getBytes());
                byte[] plainTextPwdBytes = cipher.doFinal(encryptedWithoutB64);
                decrypt = new String(plainTextPwdBytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return decrypt;
    }

    /*
     * @param buff buff可使用getBytes()方法获得 * @return 将两个ASCII字符合成一个字节；
     * 如："EF"--> 0xEF
     */
    private static byte[] hexToBytes(byte[] buff) {
        // An odd length throws here, and decrypt catches it.
        if ((buff.length % 2) != 0) {
            throw new IllegalArgumentException();
        }
        byte[] bts = new byte[buff.length / 2];
        for (int i = 0; i < buff.length; i += 2) {
            String item = new String(buff, i, 2);
            bts[i / 2] = (byte) Integer.parseInt(item, 16);
        }
        return bts;
    }
}
