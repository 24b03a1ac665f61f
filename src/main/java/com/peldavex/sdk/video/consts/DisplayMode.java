package com.peldavex.sdk.video.consts;

/**
 * What the video surface shows: flat 2D, glasses-free 3D, or VR.
 */
public enum DisplayMode {
    M_2D,
    M_3D,
    M_VR
}
