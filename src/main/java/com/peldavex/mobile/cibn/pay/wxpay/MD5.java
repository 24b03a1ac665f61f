/*
 * Computes the MD5 digest of a byte array and renders it as a 32-character lowercase hex string,
 * returning null when the digest cannot be produced.
 */
package com.peldavex.mobile.cibn.pay.wxpay;

import java.security.MessageDigest;

public class MD5 {

	/**
	 * Private constructor, so only the static helper is used.
	 */
	private MD5() {}

    /**
     * 获取md5摘要，如果解析出错或者md5算法不存在，返回null
     */
    public static final String hexMd5(byte[] data) {
        String result = null;
        char hexDigits[] = {
                '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
        };
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data);
            byte[] bytes = md5.digest();
            int j = bytes.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = bytes[i];
                // The high nibble comes first: for byte 0x3c, shifting the sign-extended int by 4
                // and masking with 0xf gives 3, then the low nibble gives c. A 16-byte digest
                // therefore fills 32 chars.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            result = new String(str);
        } catch (Exception ignored) {

        }
        // Every exception is swallowed, including the NullPointerException from a null input, so
        // callers must expect null.
        return result;
    }

}
