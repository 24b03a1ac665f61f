package com.peldavex.sdk.video.stat;

/**
 * Categories of the SDK's usage statistics.
 */
public enum CATEGORY {
    SDK_3D_INFO
}
