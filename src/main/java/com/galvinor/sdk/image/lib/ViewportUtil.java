/*
 * Reads the current GL viewport as x, y, width and height. It needs a current GL context on the
 * calling thread.
 */
package com.galvinor.sdk.image.lib;

import android.opengl.GLES20;

public final class ViewportUtil {

    public static int[] getViewport() {
        int viewportInfo[] = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewportInfo, 0);
        return viewportInfo;
    }
}
