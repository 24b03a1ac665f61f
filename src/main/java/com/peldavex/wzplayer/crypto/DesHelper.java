/*
 * Static helpers that pass a key and text straight to DesCipher for DES encryption or decryption,
 * print any exception's stack trace, and return the result, or null if the call threw.
 */
package com.peldavex.wzplayer.crypto;

import com.peldavex.wzplayer.lib.DesCipher;

public final class DesHelper {
    public static String encrypt(String key, String data) {
        String s = null;
        try {
            s = DesCipher.encrypt(key, data);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    public static String decrypt(String key, String data) {
        String s = null;
        try {
            s = DesCipher.decrypt(key, data);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }
}
