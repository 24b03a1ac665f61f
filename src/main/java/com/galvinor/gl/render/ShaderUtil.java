package com.galvinor.gl.render;

import android.opengl.GLES20;
import android.util.Log;

import com.galvinor.sdk.image.common.ShaderUtils;

/**
 * Shader compile and program link helpers for the scene renderers (GL thread only).
 */
public final class ShaderUtil {
    private ShaderUtil() {
    }

    public static int loadShader(int type, String source) {
        return ShaderUtils.loadShader(type, source);
    }

    /** Links the two compiled shaders into a program; 0 when either is missing. */
    public static int createProgram(int vertexShader, int fragmentShader) {
        if (vertexShader == 0 || fragmentShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        if (program != 0) {
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            GLES20.glLinkProgram(program);
        }
        return program;
    }

    /** True when the program linked; a failed link is logged. */
    public static boolean checkProgram(int program) {
        if (program == 0) {
            return false;
        }
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            Log.e("ShaderUtil", "link failed: " + GLES20.glGetProgramInfoLog(program));
            return false;
        }
        return true;
    }
}
