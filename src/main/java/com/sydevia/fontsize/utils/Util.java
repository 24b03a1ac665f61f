package com.sydevia.fontsize.utils;

/**
 * Unit helpers of the eye computation.
 */
public final class Util {
    private Util() {
    }

    /**
     * Converts the scaled eye distance (calibration distance / measured distance * 310, in mm) to
     * cm, rounded to one decimal: 310 gives 31.0. Infinite or NaN input comes back unchanged.
     */
    public static float convertDistance(float value) {
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return value;
        }
        return Math.round(value) / 10.0f;
    }
}
