package com.sydevia.fontsize.api;

/**
 * How the eye position is turned into a lens phase: TYPE1 from the raw eye distance, TYPE2 from
 * the actual viewing distance and the calibrated view point.
 */
public enum EyeLocateType {
    TYPE1,
    TYPE2
}
