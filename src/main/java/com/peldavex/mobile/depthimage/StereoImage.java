/*
 * Base for the stereo and depth image formats. Subclasses return bitmaps by index and may
 * re-encode. create probes a file and hands it to the matching decoder.
 */
package com.peldavex.mobile.depthimage;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class StereoImage {
    protected int mainOffset;
    protected int mainLength;
    protected int edofLength;
    protected int edofOffset;
    protected int depthInfoOffset;
    protected int depthInfoLength;

    protected byte[] data;

    public abstract Bitmap getBitmap(int index);

    /**
     * Returns null unless a subclass overrides it, as GoogleDepthImage does.
     */
    public byte[] encode(Context context, Bitmap image) {

        return null;
    }

    /**
     * Probes in a fixed order: WZ, then HW, then Google, so a file that matches several is decoded
     * by the first. Returns null when none match or the chosen decoder returns null.
     */
    public static StereoImage create(String path) {
        int type = ImageType.NONE;
        if (WzImageDecoder.isWzFile(path)) {
            type = ImageType.WZ;
        } else if (HwImageDecoder.isHwFile(path)) {
            type = ImageType.HW;
        } else if (GoogleDepthImage.isGoogleDepthImage(path)) {
            type = ImageType.GOOGLE;
        }

        StereoImage image = null;
        switch (type) {
            case ImageType.HW:
                image = HwImageDecoder.decodeFile(path);
                break;
            case ImageType.GOOGLE:
                image = GoogleDepthImage.parseFile(path);
                break;
            case ImageType.WZ:
                image = WzImageDecoder.decodeFile(path);
                break;
            case ImageType.NONE:
            default:
                break;
        }

        return image;
    }

}
