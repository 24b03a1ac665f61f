/*
 * Compiles shader sources for the image renderers and reports GL errors; BaseRenderer.initProgram
 * compiles each stage through loadShader and links a program only when neither call returns 0.
 */
package com.peldavex.image.util;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Shader compiling for the image renderers (GL thread only).
 */
public final class ShaderUtil {
    private ShaderUtil() {
    }

    /** A compiled shader, or 0 when the source is missing or does not compile. */
    public static int loadShader(int type, String source) {
        if (source == null) {
            return 0;
        }
        int shader = GLES20.glCreateShader(type);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            // A failed compile is logged with the driver's info log and its shader deleted, so a 0
            // result never leaves a shader object behind.
            if (compiled[0] == 0) {
                Log.e("ShaderUtil", "compile failed: " + GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }

    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        // glGetError clears the flag it returns, so this reports only the oldest pending error.
        if (error != GLES20.GL_NO_ERROR) {
            Log.e("ShaderUtil", op + ": glError " + error);
            throw new RuntimeException(op + ": glError " + error);
        }
    }
}
