/*
 * Mutable static defaults: a count of five and a spacing of forty.
 */
package com.peldavex.wzplayer;

public final class Defaults {
    // 默认数量
    public static int DEFAULT_COUNT = 5;

    // 默认间距
    public static int DEFAULT_SPACING = 40;
}
