package com.galvinor.sdk.image;

/**
 * Layout of the picture handed to the 3D image views: unknown, a full or half width left/right
 * pair, a 2D picture with its depth map (Google, Huawei or own format), or a nine-view grid.
 */
public enum StereoSource {
    SRC_UNKNOWN,
    SRC_LR_FULL,
    SRC_LR_HALF,
    SRC_2DZ_GG,
    SRC_2DZ_HW,
    SRC_2DZ_WZ,
    SRC_SUDO_9
}
