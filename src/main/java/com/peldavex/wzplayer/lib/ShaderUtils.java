/*
 * Helpers for OpenGL ES 2.0 shaders and error checks. Both must run on a thread whose GL context
 * is current.
 */
package com.peldavex.wzplayer.lib;

import android.opengl.GLES20;
import android.util.Log;

public final class ShaderUtils {
    /**
     * Returns 0 if the shader cannot be created or does not compile. A failed shader has its info
     * log written and is deleted, so callers need only check for 0.
     */
    public static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {
                Log.e("GLUtils", "Could not compile shader " + type + ":");
                Log.e("GLUtils", GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }

    /**
     * Reads one pending GL error flag and throws with the operation name if it is set, so a
     * failing draw step stops at once.
     */
    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e("GLUtils", op + ": glError " + error);
            throw new RuntimeException(op + ": glError " + error);
        }
    }
}
