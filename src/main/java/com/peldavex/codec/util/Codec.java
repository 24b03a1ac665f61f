package com.peldavex.codec.util;

import com.peldavex.codec.cipher.SdkKeyCipher;

import video.guard.KeyProvider;

/**
 * Key and decoder of the bundled shader file format; the same key the video SDK's ShaderCache uses.
 */
public final class Codec {
    private Codec() {
    }

    public static String getKey() {
        return KeyProvider.buildKeyName();
    }

    /**
     * Null stays null.
     */
    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        return SdkKeyCipher.decrypt(getKey(), text);
    }
}
