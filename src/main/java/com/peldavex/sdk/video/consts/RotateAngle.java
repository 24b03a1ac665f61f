package com.peldavex.sdk.video.consts;

/**
 * Clockwise rotation of the picture on the screen.
 */
public enum RotateAngle {
    RA_RIGHT_0,
    RA_RIGHT_90,
    RA_RIGHT_180,
    RA_RIGHT_270
}
