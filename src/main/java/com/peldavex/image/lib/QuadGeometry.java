/*
 * Builds the six-vertex quad for SlantRenderer.initBuffers from the offsets and view size in the
 * wz_image settings.
 */
package com.peldavex.image.lib;

import android.util.Log;

import com.peldavex.wzplayer.SettingsManager;

public final class QuadGeometry {
    // Two triangles covering the image area, scaled to the image and screen proportions.
    public static float[] buildQuadVertices() {
        SettingsManager engine = SettingsManager.getInstance("wz_image", false);
        float firstLen = engine.getYOffset();
        float secondLen = engine.getXOffset();
        float unitSize;
        float baseScale;
        // With y offset 1000 and x offset 500, unitSize is 2 and baseScale 1, so x spans plus and
        // minus 2 and y plus and minus 4. With 500 and 1000 and a settings size of 1080x1920,
        // baseScale 0.5625 is below 2, so unitSize becomes 0.28125.
        if (firstLen > secondLen) {
            unitSize = firstLen / secondLen;
            Log.d("Bitmap_Com", "UNIT_SIZE:" + unitSize);
            baseScale = secondLen / firstLen * unitSize;
        } else {
            float ratio = firstLen / secondLen;
            float inverseRatio = secondLen / firstLen;
            unitSize = inverseRatio * ratio;
            baseScale = (float) engine.getWidth() / engine.getHeight();
            if (baseScale < inverseRatio) {
                unitSize = baseScale * ratio;
                if (inverseRatio > 2.0f) {
                    unitSize *= 2.0f;
                }
            } else {
                baseScale = inverseRatio;
            }
        }
        return new float[]{-2.0f * baseScale, 2.0f * unitSize, 0.0f, -2.0f * baseScale, -2.0f * unitSize, 0.0f, 2.0f * baseScale, 2.0f * unitSize, 0.0f, 2.0f * baseScale, 2.0f * unitSize, 0.0f, -2.0f * baseScale, -2.0f * unitSize, 0.0f, baseScale * 2.0f, unitSize * -2.0f, 0.0f};
    }
}
