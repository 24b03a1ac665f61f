/*
 * Wraps StereoImage for one file path per call: loading returns its bitmap at index 1, encoding
 * hands the context and bitmap to it, and both return null when StereoImage.create gives null; the
 * format check forwards the layout value to BitmapUtils2.setMaxDimension.
 */
package com.peldavex.mobile.ddz;

import android.content.Context;
import android.graphics.Bitmap;

import com.peldavex.mobile.depthimage.BitmapUtils2;
import com.peldavex.mobile.depthimage.StereoImage;

public class DDZImage {
    public static Bitmap loadBitmap(String path) {
        StereoImage stereo = StereoImage.create(path);
        return stereo!=null?stereo.getBitmap(1):null;
    }

    public static boolean isFormatSupported(int layout) {
        return BitmapUtils2.setMaxDimension(layout);
    }

    public static byte[] encodeBitmap(Context context, String path, Bitmap bitmap) {
        StereoImage stereo = StereoImage.create(path);
        return stereo==null?null:stereo.encode(context, bitmap);
    }
}
