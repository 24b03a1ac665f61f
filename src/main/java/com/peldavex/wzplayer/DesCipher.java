/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, using a fixed
 * initialization vector and a key built from the bytes of the caller's string. encrypt returns the
 * ciphertext as uppercase hex, and decrypt turns that hex back into bytes before decrypting. Both
 * methods return their input unchanged when it is null or when any step throws.
 */
package com.peldavex.wzplayer;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 类DesCipher.java的实现描述： des加解密
 */
public final class DesCipher {

    public static String encrypt(String secretKey, String content) {
        byte[] cipherText = null;
        if (content != null) {
            try {
                // DESKeySpec takes the first eight bytes of the key. A shorter key throws, the
                // catch below handles it, and the content comes back unencrypted.
                DESKeySpec dks = new DESKeySpec(secretKey.getBytes());
                // 创建一个密匙工厂，然后用它把DESKeySpec转换成
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
                SecretKey secureKey = keyFactory.generateSecret(dks);

                // Cipher对象实际完成加密操作
                Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

                // 用密匙初始化Cipher对象
                cipher.init(Cipher.ENCRYPT_MODE, secureKey,
                    new IvParameterSpec("20142015".getBytes()));

                // 现在，获取数据并加密
                cipherText = cipher.doFinal(content.getBytes());

                // 返回结果
                return toHex(cipherText);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached for null content or after a failure, so the plaintext is returned as it was
        // passed in.
        return content;
    }

    private static String toHex(byte[] stringBytes) {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; stringBytes != null && i < stringBytes.length; i++) {
            // Masking with 0xFF maps a negative byte to the range 0–255. A single digit gets a
            // leading zero, so each byte always gives two characters: for example 0x0A gives "a",
            // which becomes "0a" and finally "0A".
            String hex = Integer.toHexString(stringBytes[i] & 0xFF);
            if (hex.length() == 1) {
                buf.append('0');
            }
            buf.append(hex);
        }
        return buf.toString().toUpperCase();
    }

    public static String decrypt(String secretKey, String hexContent) {
        byte[] cipherText = null;
        if (hexContent != null) {
            try {
                DESKeySpec dks = new DESKeySpec(secretKey.getBytes());
                // 创建一个密匙工厂，然后用它把DESKeySpec转换成
                SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
                SecretKey secureKey = keyFactory.generateSecret(dks);

                // Cipher对象实际完成解密操作
                Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");

                // 用密匙初始化Cipher对象
                cipher.init(Cipher.DECRYPT_MODE, secureKey,
                    new IvParameterSpec("20142015".getBytes()));

                // 现在，获取数据并解密
                cipherText = cipher.doFinal(fromHex(hexContent.getBytes()));

                // 返回结果
                return new String(cipherText);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return hexContent;
    }

    private static byte[] fromHex(byte[] stringBytes) {
        // An odd length is rejected because each byte needs two hex digits. decrypt catches the
        // exception and returns the hex unchanged.
        if (stringBytes.length % 2 != 0) {
            throw new IllegalArgumentException();
        }
        byte[] result = new byte[stringBytes.length / 2];
        for (int i = 0; i < stringBytes.length; i += 2) {
            String low = new String(stringBytes, i, 2);
            result[i / 2] = (byte) Integer.parseInt(low, 16);
        }
        return result;
    }
}
