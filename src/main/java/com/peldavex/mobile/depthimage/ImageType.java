package com.peldavex.mobile.depthimage;

/**
 * The depth/stereo file formats StereoImage.create tells apart.
 */
public final class ImageType {
    public static final int NONE = 0;
    public static final int WZ = 1;
    public static final int HW = 2;
    public static final int GOOGLE = 3;

    private ImageType() {
    }
}
