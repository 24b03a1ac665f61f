package com.peldavex.sdk.video.common;

/**
 * How the 3D film of the device interleaves the views: line interlace or slanted lenticular, on an
 * LCD or an OLED panel.
 */
public enum Weave {
    INTERLACE,
    OLED_INTERLANCE,
    OLED_SLANT,
    SLANT
}
