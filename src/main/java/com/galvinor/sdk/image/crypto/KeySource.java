/*
 * Assembles a key string by picking characters, by position, from a fixed 32-character constant.
 * Subclasses use it to obtain their key.
 */
package com.galvinor.sdk.image.crypto;

public class KeySource {

    // The key is built from selected characters of the constant below
    protected String buildKey() {
        String key = "D084B847ACCE5C3016526B5DFAAA18A4";
        int len = key.length();
        // With len 32, the characters are taken from indices 0, 2, 3, 31, 30, 29, 26, 25, 26, 31,
        // 30, 23, 24, 25, 0, 2, 3, giving 17 characters. Some indices repeat, and changing the
        // constant changes the key.
        return new StringBuffer()
                .append(key.charAt(0))
                .append(key.charAt(2))
                .append(key.charAt(3))
                .append(key.charAt(len - 1))
                .append(key.charAt(len - 2))
                .append(key.charAt(len - 3))
                .append(key.charAt(len - 6))
                .append(key.charAt(len - 7))
                .append(key.charAt(len - 6))
                .append(key.charAt(len - 1))
                .append(key.charAt(len - 2))
                .append(key.charAt(len - 9))
                .append(key.charAt(len - 8))
                .append(key.charAt(len - 7))
                .append(key.charAt(0))
                .append(key.charAt(2))
                .append(key.charAt(3)).toString();
    }
}
