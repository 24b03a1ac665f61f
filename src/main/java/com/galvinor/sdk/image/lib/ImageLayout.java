/*
 * Computes the viewport-space rectangle into which the current image is drawn. It reads the GL
 * size, display mode, render mode and stereo layout from the shared ImageController and scales the
 * effective source width for side-by-side layouts. It then fits the result inside the given
 * viewport, keeping proportions and centring it. The result is four xyz vertices.
 */
package com.galvinor.sdk.image.lib;

import android.util.Log;

import com.galvinor.sdk.image.StereoSource;
import com.galvinor.sdk.image.basic.ImageController;

public final class ImageLayout {

    public static final float[] computeQuad(int[] vp) {

        ImageController controller = ImageController.getInstance("wz_image", false);

        float paddingBottom = 0;
        float outputHeight = controller.getGlHeight() + paddingBottom;
        float padding = 0;
        // Despite its name, aspectRatio holds the source width and is always compared against
        // outputHeight. Both padding terms are zero, so neither value changes here.
        float aspectRatio = controller.getGlWidth() + padding;

        int displayMode = controller.getDisplayMode();
        int renderMode = controller.getMode();

        // Side-by-side sources change the effective source width
        StereoSource stereoSize = controller.getErrorCallback();
        // These two blocks combine as follows. With displayMode 1, SRC_LR_HALF and SRC_LR_FULL
        // with render mode 1 or 5 double the width. With displayMode 0 and SRC_LR_FULL, the width
        // is halved unless the render mode is 1, and mode 5 then doubles it back, leaving it
        // unchanged.
        if (displayMode == 0) {
            if (stereoSize == StereoSource.SRC_LR_FULL && renderMode != 1) {
                aspectRatio /= 2;
            }
        } else {
            if (stereoSize == StereoSource.SRC_LR_HALF) {
                aspectRatio *= 2;
            }
        }

        if (stereoSize == StereoSource.SRC_LR_FULL) {
            if (displayMode == 1) {
                if (stereoSize == StereoSource.SRC_LR_FULL && renderMode == 1) {
                    Log.d("_debug_", "draw>>text2D its 2d");
                    aspectRatio *= 2;
                }
                if (renderMode == 5) {
                    aspectRatio *= 2;
                    Log.d("_debug_", "draw>>text2D its MODE_2D_3D");
                }
                if (renderMode == 4) {
                    Log.d("_debug_", "draw>>text2D its MODE_3D_2D");
                }
            } else if (displayMode == 0) {
                if (renderMode == 5) {
                    aspectRatio *= 2;
                    Log.d("_debug_", "draw>>text2D single its MODE_2D_3D");
                }
            }
        }

        float minY, maxY;
        float minX, maxX;
        // Fit the source into the viewport and centre it along the other axis
        if (vp[2] * outputHeight < (vp[3]) * aspectRatio) {
            maxX = vp[2];
            minY = 0.5f * (float) (vp[3] - vp[2] * outputHeight / aspectRatio);
            maxY = vp[3] - minY;
            minX = 0;
        } else {
            maxY = vp[3];
            minX = 0.5f * (float) (vp[2] - aspectRatio * vp[3] / outputHeight);
            maxX = vp[2] - minX;
            minY = 0;
        }


        // The corners come in the order (minX,minY), (maxX,minY), (minX,maxY), (maxX,maxY), each
        // with z = 0.
        float quad[] = new float[]{
                minX, minY, 0f,
                maxX, minY, 0f,
                minX, maxY, 0f,
                maxX, maxY, 0f};

        return quad;
    }


}
