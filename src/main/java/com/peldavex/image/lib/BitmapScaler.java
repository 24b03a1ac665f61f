package com.peldavex.image.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Fits pictures to the surface before they become textures.
 */
public final class BitmapScaler {
    private BitmapScaler() {
    }

    /**
     * Scales the bitmap down, keeping its aspect, so that it fits in maxWidth x maxHeight; a bitmap
     * that already fits (or a size of 0) is returned as it is.
     */
    public static Bitmap scaleBitmap(Bitmap source, int maxWidth, int maxHeight) {
        if (maxWidth <= 0 || maxHeight <= 0) {
            return source;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        if (w <= maxWidth && h <= maxHeight) {
            return source;
        }
        float scale = Math.min((float) maxWidth / w, (float) maxHeight / h);
        return Bitmap.createScaledBitmap(source, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
    }

    /** Reads only the picture size of the file (outWidth, outHeight). */
    public static BitmapFactory.Options readBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /** The largest power-of-two sample size that keeps the picture at least reqWidth x reqHeight. */
    public static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sample;
        }
        while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    /** Decodes the file subsampled for reqWidth x reqHeight. */
    public static Bitmap decodeSampled(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = readBounds(path);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
