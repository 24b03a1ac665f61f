/*
 * Builds a ten-character key from a seed: characters 0, 1, 9, 3, 6 and 4, then the last and
 * second-to-last, with 'W' in second place and 'P' last. A seed shorter than ten characters throws
 * StringIndexOutOfBoundsException.
 */
package com.peldavex.wzplayer;

/**
 * 类KeyDeriver.java的实现描述： 根据种子获得Key
 */
public final class KeyDeriver {

    public static String deriveKey(String randomSeed) {
        return new StringBuffer().append(randomSeed.charAt(0))
            .append('W')
            .append(randomSeed.charAt(1))
            .append(randomSeed.charAt(9))
            .append(randomSeed.charAt(3))
            .append(randomSeed.charAt(6))
            .append(randomSeed.charAt(4))
            .append(randomSeed.charAt(randomSeed.length() - 1))
            .append(randomSeed.charAt(randomSeed.length() - 2))
            .append('P')
            .toString();
    }
}
