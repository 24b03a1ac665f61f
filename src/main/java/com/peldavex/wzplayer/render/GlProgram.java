/*
 * Base class for the shader programs. Through static fields it holds GL state that all programs
 * share: the quad vertex buffer, the texture id, and the view, projection, model, MVP and ST
 * matrices. It also provides static helpers that compile and link shaders. Each instance keeps the
 * DisplayParams from settings and registers two listeners so that settings changes reach those
 * params. Because the fields are static, constructing any program resets the vertex buffer,
 * stMatrix and modelMatrix for all of them.
 */
package com.peldavex.wzplayer.render;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.peldavex.wzplayer.ParameterListener;
import com.peldavex.wzplayer.SettingsManager;
import com.peldavex.wzplayer.ValueListener;
import com.peldavex.wzplayer.lib.DisplayParams;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GlProgram {

    /**
     * Replaced on every construction. Each draw sets its position before handing it to GL.
     */
    public static FloatBuffer vertexBuffer;
    protected SettingsManager config = SettingsManager.getInstance("wz_media", false);
    public static float[] stMatrix = new float[16];
    public static float[] viewMatrix = new float[16];
    public static float[] mvpMatrix = new float[16];
    public static float[] projectionMatrix = new float[16];
    public static float[] modelMatrix = new float[16];
    public static int textureId;
    /**
     * Taken from config in the constructor and then changed in place by OwnerParamsListener and
     * OwnerModeListener.
     */
    protected DisplayParams params;
    public static final float[] VERTICES;

    /**
     * Both listeners hold this instance; they are built at field initialisation, before the
     * constructor body registers them.
     */
    ParameterListener paramsListener = new OwnerParamsListener(this);
    ValueListener eventListener = new OwnerModeListener(this);

    static {
        // Four vertices of five floats each: xyz at z=0 spanning -1..1, then uv in 0..1. They run
        // bottom-left, bottom-right, top-left, top-right, the order a triangle strip needs.
        VERTICES = new float[]{-1.0f, -1.0f, 0.0f, 0.0f, 0.0f, 1.0f, -1.0f, 0.0f, 1.0f, 0.0f, -1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f};
    }

    public GlProgram() {
        // A direct buffer in native byte order is needed to pass client memory to
        // glVertexAttribPointer; 20 floats take 80 bytes.
        vertexBuffer = ByteBuffer.allocateDirect(VERTICES.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(VERTICES).position(0);

        Matrix.setIdentityM(stMatrix, 0);
        Matrix.setIdentityM(modelMatrix, 0);
        if (!(this instanceof SlantedProgram)) {
            // A rotation by angle 0 leaves modelMatrix as the identity.
            Matrix.rotateM(modelMatrix, 0, 0, 0.0f, 1.0f, 0.0f);
        }
        if (this.params == null) {
            this.params = config.getParams();
        }
        // Registration happens in every program constructor, so the params of each program follow
        // settings changes.
        config.addListener(paramsListener);
        config.setListener(eventListener);
    }

    /**
     * Returns the shader handle, or 0 after logging the info log and deleting the shader if
     * compilation fails.
     */
    private static int compileShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compileStatus = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compileStatus, 0);
        if (compileStatus[0] != 0) {
            return shader;
        }
        Log.e("Super", "Could not compile shader " + shaderType + ":");
        Log.e("Super", GLES20.glGetShaderInfoLog(shader));
        GLES20.glDeleteShader(shader);
        return 0;
    }

    /**
     * Returns a linked program handle, or 0 on any failure. The shaders are deleted after linking,
     * and GL keeps them alive while they stay attached to the program.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }
        int pixelShader = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (pixelShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        if (program == 0) {
            return 0;
        }
        GLES20.glAttachShader(program, vertexShader);
        checkGlError("glAttachShader");
        GLES20.glAttachShader(program, pixelShader);
        checkGlError("glAttachShader");
        GLES20.glLinkProgram(program);
        int[] linkStatus = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(pixelShader);
        // Link status 1 is GL_TRUE.
        if (linkStatus[0] == 1) {
            return program;
        }
        Log.e("Super", "Could not link program: ");
        Log.e("Super", GLES20.glGetProgramInfoLog(program));
        GLES20.glDeleteProgram(program);
        return 0;
    }

    /**
     * Unlike BaseRenderer's version, it logs the error before throwing.
     */
    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error == GLES20.GL_NO_ERROR) {
            return;
        }
        Log.e("Super", op + ": glError " + error);
        throw new RuntimeException(op + ": glError " + error);
    }

}
