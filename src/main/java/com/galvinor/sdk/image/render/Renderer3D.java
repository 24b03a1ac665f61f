package com.galvinor.sdk.image.render;

import android.opengl.GLES20;

import com.galvinor.sdk.image.StereoSource;

/**
 * Interlaces a stereo picture for the screen. The filter follows the picture layout: a nine-view
 * grid takes the sudoku-9 filter, a left/right pair in two textures the lrt filter, a left/right
 * picture in one texture the side-by-side filter.
 */
public class Renderer3D extends GlRenderer {
    private BaseFilter filter;
    private Class<? extends BaseFilter> filterType;

    public static Class<? extends BaseFilter> chooseFilter(StereoSource source, boolean twoTextures) {
        if (source == StereoSource.SRC_SUDO_9) {
            return Sudoku9Filter.class;
        }
        if (twoTextures) {
            return LrtFilter.class;
        }
        return SideBySideFilter.class;
    }

    /** Filter parameters: 3D on, zero disparity (depth 8), eye order 1 for left first (eye 0). */
    public static int[] params(int eye) {
        return new int[]{1, 8, eye == 0 ? 1 : 0};
    }

    /**
     * Draws texture (and secondTexture, the right view, when above 0) with the given eye order:
     * 0 left first, 1 right first.
     */
    public void renderFrame(int texture, int secondTexture, int eye) {
        Class<? extends BaseFilter> type = chooseFilter(prefs.getErrorCallback(), secondTexture > 0);
        if (filter == null || filterType != type) {
            try {
                filter = type.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            filterType = type;
        }
        if (vertexBuffer == null) {
            refreshViewport();
        }
        bindTexture(0, texture);
        if (secondTexture > 0) {
            bindTexture(1, secondTexture);
        }
        filter.draw(vertexBuffer, params(eye), null);
    }

    public void deleteProgram() {
        GLES20.glUseProgram(0);
        filter = null;
        filterType = null;
    }
}
