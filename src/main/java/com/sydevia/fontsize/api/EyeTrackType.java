package com.sydevia.fontsize.api;

/**
 * Which face tracker runs: the native WZ tracker or Android's face detector (GOOGLE).
 */
public enum EyeTrackType {
    GOOGLE,
    WZ
}
