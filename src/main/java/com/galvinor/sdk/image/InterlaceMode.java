package com.galvinor.sdk.image;

/**
 * How the left/right views are woven for the screen: column interlace or slanted lenticular weave.
 */
public enum InterlaceMode {
    INTERLACE,
    SLANT
}
