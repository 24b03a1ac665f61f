package com.peldavex.crypto.util;

import com.peldavex.wzplayer.crypto.DesHelper;

/**
 * DES encryption of the SDK key (hex output); on failure the input comes back unchanged.
 */
public final class SdkKeyCipher {
    private SdkKeyCipher() {
    }

    public static String encrypt(String key, String data) {
        return DesHelper.encrypt(key, data);
    }

    public static String decrypt(String key, String data) {
        return DesHelper.decrypt(key, data);
    }
}
