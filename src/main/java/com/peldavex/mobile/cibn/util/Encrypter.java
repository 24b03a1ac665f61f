/*
 * Computes the MD5 digest of a string's UTF-8 bytes and returns it as 32 uppercase hex characters.
 * It returns an empty string if anything throws, including for a null argument.
 */
package com.peldavex.mobile.cibn.util;

import java.security.MessageDigest;

/**
 * 字符串加密工具类，提供MD5的加密操作
 *
 */
public class Encrypter {
    public static final String md5Hex(String param) {
        char hexDigits[] = {// 用来将字节转换成 16 进制表示的字符
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C',
                'D', 'E', 'F'};
        String result = "";
        try {
            byte[] strTemp = param.getBytes("UTF-8");
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i]; // 取第 i 个字节
                // Each byte gives two characters, high nibble first: 0xA7 shifts to index 10,
                // giving 'A', then 0xA7 & 0xf gives 7, so "A7". The mask drops the sign bits the
                // shift brings in for negative bytes.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                // 取字节中高 4 位的数字转换
                str[k++] = hexDigits[byte0 & 0xf]; // 取字节中低 4 位的数字转换
            }
            return (new String(str));
        } catch (Exception e) {
            return result;
        }
    }
}
