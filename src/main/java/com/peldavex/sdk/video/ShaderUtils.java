/*
 * Builds an OpenGL ES 2.0 program from vertex and fragment source strings and returns its id, or 0
 * when compiling or linking fails. Every call goes to GLES20, so it needs a current GL context on
 * the calling thread, such as a GLSurfaceView renderer callback.
 */
package com.peldavex.sdk.video;

import android.opengl.GLES20;
import android.util.Log;

public final class ShaderUtils {
    /**
     * Returns the new shader id, or 0 when creation or compilation fails; a failed shader has its
     * info log written to the error log and is deleted first.
     */
    private static int compileShader(int type, String resource) {
        int shaderId = 0;
        shaderId = GLES20.glCreateShader(type);
        if (shaderId != 0) {
            GLES20.glShaderSource(shaderId, resource);
            GLES20.glCompileShader(shaderId);

            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, compiled, 0);

            if (compiled[0] == 0) {
                Log.e("GLUtils", "Could not compile shader " + type + ":");
                Log.e("GLUtils", GLES20.glGetShaderInfoLog(shaderId));
                GLES20.glDeleteShader(shaderId);
                shaderId = 0;
            }
        }
        return shaderId;
    }

    public static int createProgram(String vertex, String fragment) {
        int programId = 0;
        int vertexShaderId = compileShader(GLES20.GL_VERTEX_SHADER, vertex);
        int fragmentShaderId = 0;

        // The fragment shader is compiled only after the vertex shader succeeds, so a vertex
        // failure returns 0 without touching the fragment source.
        if (vertexShaderId != 0) {
            fragmentShaderId = compileShader(GLES20.GL_FRAGMENT_SHADER, fragment);
            if (fragmentShaderId != 0) {
                programId = GLES20.glCreateProgram();
                if (programId != 0) {
                    GLES20.glAttachShader(programId, vertexShaderId);
                    checkGlError("glAttachShader");
                    GLES20.glAttachShader(programId, fragmentShaderId);
                    checkGlError("glAttachShader");
                    GLES20.glLinkProgram(programId);

                    int[] linkStatus = new int[1];
                    GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
                    // GL_TRUE is 1, so any other status means the link failed and the program is
                    // deleted.
                    if (linkStatus[0] != 1) {
                        Log.e("GLUtils", "Could not link program: ");
                        Log.e("GLUtils", GLES20.glGetProgramInfoLog(programId));
                        GLES20.glDeleteProgram(programId);
                        programId = 0;
                    }
                }
            } else {
                Log.e("", "compile error2,");
            }
        } else {
            Log.e("", "compile error1,");
        }
        // Runs on every path: GL ignores a zero id, and a shader still attached to a program is
        // only flagged and freed when that program is deleted.
        GLES20.glDeleteShader(vertexShaderId);
        GLES20.glDeleteShader(fragmentShaderId);
        return programId;
    }

    /**
     * Throws a RuntimeException on any pending GL error, so createProgram stops at that attach and
     * the exception reaches its caller.
     */
    private static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != 0) {
            Log.e("GLUtils", op + ": glError " + error);
            throw new RuntimeException(op + ": glError " + error);
        }
    }
}
