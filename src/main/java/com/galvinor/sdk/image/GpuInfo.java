package com.galvinor.sdk.image;

import android.content.Context;
import android.content.SharedPreferences;

import javax.microedition.khronos.opengles.GL10;

/**
 * Records the GPU's vendor, renderer and version strings (shared preferences "gpu_info") and gives
 * the texture layout the renderers use on it; every GPU uses the default layout 0.
 */
public final class GpuInfo {
    public static final String PREFS = "gpu_info";

    private GpuInfo() {
    }

    public static int saveGlInfo(GL10 gl, Context context) {
        if (gl != null && context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
            editor.putString("vendor", gl.glGetString(GL10.GL_VENDOR));
            editor.putString("renderer", gl.glGetString(GL10.GL_RENDERER));
            editor.putString("version", gl.glGetString(GL10.GL_VERSION));
            editor.apply();
        }
        return 0;
    }
}
