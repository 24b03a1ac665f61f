/*
 * Exposes one native shader-loading call, backed by a library loaded at class initialization.
 */
package com.valrarix.jni;

public class WZRenderLibNative {


    static {
        // Runs once, before the first native call can be made.
        System.loadLibrary("WZRenderLibNative");
    }


    public static native int loadImageShader(int type);
}
