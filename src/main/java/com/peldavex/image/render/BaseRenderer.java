package com.peldavex.image.render;

import android.opengl.GLES20;

import com.peldavex.image.lib.MatrixUtil;
import com.peldavex.image.lib.QuadGeometry;
import com.peldavex.image.util.ShaderUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Base of the image surface's renderers: the picture quad from QuadGeometry, drawn with the shared
 * matrices of MatrixUtil through a fragment shader each renderer gives. A texture holding a
 * left/right pair is read per eye: eye 0 is the left half, eye 1 the right half, -1 the whole
 * texture. GL calls run on the render thread.
 */
public abstract class BaseRenderer {
    protected static final String VERTEX = "uniform mat4 uMVPMatrix;\n"
            + "attribute vec3 aPosition;\n"
            + "attribute vec2 aTexCoor;\n"
            + "varying vec2 vUv;\n"
            + "void main() {\n"
            + "  gl_Position = uMVPMatrix * vec4(aPosition, 1.0);\n"
            + "  vUv = aTexCoor;\n"
            + "}\n";
    protected static final String FRAGMENT_HEAD = "precision mediump float;\n"
            + "varying vec2 vUv;\n"
            + "uniform sampler2D sTexture;\n"
            + "uniform float uEyeA;\n"
            + "uniform float uEyeB;\n"
            + "vec2 eyeUv(float eye, vec2 uv) { return eye < 0.0 ? uv : vec2(eye * 0.5 + uv.x * 0.5, uv.y); }\n";
    /** Texture coordinates in QuadGeometry's vertex order; +y vertices take the first bitmap row. */
    protected static final float[] QUAD_UV = {0f, 0f, 0f, 1f, 1f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    protected int quadProgram;
    private int positionHandle;
    private int uvHandle;
    private int mvpHandle;
    private int textureHandle;
    private int eyeAHandle;
    private int eyeBHandle;
    protected FloatBuffer quadBuffer;
    protected FloatBuffer uvBuffer;

    protected BaseRenderer() {
    }

    protected static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /** Builds the program from VERTEX and FRAGMENT_HEAD + body, then the quad. */
    protected final void initProgram(String fragmentBody) {
        int vs = ShaderUtil.loadShader(GLES20.GL_VERTEX_SHADER, VERTEX);
        int fs = ShaderUtil.loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_HEAD + fragmentBody);
        if (vs != 0 && fs != 0) {
            quadProgram = GLES20.glCreateProgram();
            GLES20.glAttachShader(quadProgram, vs);
            GLES20.glAttachShader(quadProgram, fs);
            GLES20.glLinkProgram(quadProgram);
            positionHandle = GLES20.glGetAttribLocation(quadProgram, "aPosition");
            uvHandle = GLES20.glGetAttribLocation(quadProgram, "aTexCoor");
            mvpHandle = GLES20.glGetUniformLocation(quadProgram, "uMVPMatrix");
            textureHandle = GLES20.glGetUniformLocation(quadProgram, "sTexture");
            eyeAHandle = GLES20.glGetUniformLocation(quadProgram, "uEyeA");
            eyeBHandle = GLES20.glGetUniformLocation(quadProgram, "uEyeB");
        }
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        initBuffers();
    }

    /** Rebuilds the quad from the current picture offsets (QuadGeometry). */
    public void initBuffers() {
        quadBuffer = toBuffer(QuadGeometry.buildQuadVertices());
        uvBuffer = toBuffer(QUAD_UV);
    }

    protected final void drawQuad(int textureId, int eyeA, int eyeB) {
        if (quadProgram == 0) {
            return;
        }
        GLES20.glUseProgram(quadProgram);
        MatrixUtil.initStack();
        GLES20.glUniformMatrix4fv(mvpHandle, 1, false, MatrixUtil.getFinalMatrix(), 0);
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, quadBuffer);
        GLES20.glVertexAttribPointer(uvHandle, 2, GLES20.GL_FLOAT, false, 8, uvBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glEnableVertexAttribArray(uvHandle);
        GLES20.glUniform1f(eyeAHandle, eyeA);
        GLES20.glUniform1f(eyeBHandle, eyeB);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureHandle, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 6);
    }
}
