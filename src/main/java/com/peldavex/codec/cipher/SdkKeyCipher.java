package com.peldavex.codec.cipher;

import com.peldavex.wzplayer.DesCipher;

/**
 * DES cipher of the bundled shader files: it names them (hex of the encrypted id) and decodes them.
 */
public final class SdkKeyCipher {
    private SdkKeyCipher() {
    }

    public static String encrypt(String key, String data) {
        return DesCipher.encrypt(key, data);
    }

    public static String decrypt(String key, String data) {
        return DesCipher.decrypt(key, data);
    }
}
