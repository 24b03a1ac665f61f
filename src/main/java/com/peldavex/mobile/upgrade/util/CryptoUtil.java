package com.peldavex.mobile.upgrade.util;

import com.peldavex.wzplayer.DesCipher;

/**
 * DES (CBC, hex text) cipher for values kept in the settings, such as the FTP password. A value
 * that cannot be decrypted comes back unchanged.
 */
public final class CryptoUtil {
    private CryptoUtil() {
    }

    public static String encrypt(String key, String data) {
        return DesCipher.encrypt(key, data);
    }

    public static String decrypt(String key, String data) {
        if (data == null || data.length() == 0) {
            return data;
        }
        return DesCipher.decrypt(key, data);
    }
}
