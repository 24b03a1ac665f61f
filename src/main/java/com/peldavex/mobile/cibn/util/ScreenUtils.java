/*
 * Screen size and dp/sp conversions read from the context's DisplayMetrics, plus a bitmap blur.
 * blurBitmap shrinks the image to an eighth of its size, runs boxBlur twice on a small mutable
 * copy and scales the result back to the original size. toBackgroundBitmap then paints translucent
 * black over that result.
 */
package com.peldavex.mobile.cibn.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.DisplayMetrics;

/**
 * Screen sizes, unit conversions and the blurred backgrounds made from avatars.
 */
public class ScreenUtils {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 is 27.5 + 0.5, which gives 28 px.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int px2sp(Context context, float px) {
        // scaledDensity includes the user's font scale: 42 px at 3.0 gives 14.5, which is cut to
        // 14 sp.
        return (int) (px / metrics(context).scaledDensity + 0.5f);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        // Looks up the framework dimension by name at run time and returns 0 when the resource
        // doesn't exist.
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** A blurred copy of the bitmap (scaled down, box-blurred, scaled back up). */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Math.max keeps an image under 8 px on a side at 1 px, so createScaledBitmap always gets
        // a valid size. For example, 720x1280 becomes 90x160.
        int w = Math.max(1, bitmap.getWidth() / 8);
        int h = Math.max(1, bitmap.getHeight() / 8);
        // Copies to a mutable ARGB_8888 bitmap so boxBlur's setPixels can write into it.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        boxBlur(small, 2);
        boxBlur(small, 2);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }

    /** The blurred copy darkened so white text stays readable on it. */
    public static Bitmap toBackgroundBitmap(Context context, Bitmap bitmap) {
        Bitmap blurred = blurBitmap(context, bitmap);
        if (blurred == null) {
            return null;
        }
        Bitmap out = blurred.isMutable() ? blurred : blurred.copy(Bitmap.Config.ARGB_8888, true);
        // Alpha 0x66 is 102 of 255, about 40 % black over every pixel. The copy above is made only
        // when the bitmap is immutable, because a Canvas needs a mutable one.
        new Canvas(out).drawColor(Color.argb(0x66, 0, 0, 0));
        return out;
    }

    /**
     * Sets each pixel to the per-channel mean of the square of side 2*radius+1 around it. It reads
     * from src and writes to dst, so new values never feed into their neighbours. Near edges only
     * in-range pixels count: a corner with radius 2 averages 9 pixels, not 25. n is never 0,
     * because the pixel itself always counts.
     */
    private static void boxBlur(Bitmap bmp, int radius) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int[] src = new int[w * h];
        int[] dst = new int[w * h];
        bmp.getPixels(src, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int dy = -radius; dy <= radius; dy++) {
                    int yy = y + dy;
                    if (yy < 0 || yy >= h) continue;
                    for (int dx = -radius; dx <= radius; dx++) {
                        int xx = x + dx;
                        if (xx < 0 || xx >= w) continue;
                        int c = src[yy * w + xx];
                        // The unsigned shift keeps alpha in 0-255, and the other channels are
                        // masked to 8 bits.
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                }
                dst[y * w + x] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
        bmp.setPixels(dst, 0, w, 0, 0, w, h);
    }
}
