/*
 * Draws a colour texture and a depth texture onto one quad, either as a side-by-side stereo pair
 * or, in flat mode, as the plain picture. init compiles the program and caches every attribute and
 * uniform location. draw then sends the stored strength, flip and flat values as uniforms, binds
 * colour to unit 0 and depth to unit 1, and draws a strip sized by setSourceSize. The setters only
 * store values, so a change shows on the next draw, and draw does nothing until init has linked a
 * program on a thread with a current GL context.
 */
package com.galvinor.sdk.image.sdk.gl;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.galvinor.sdk.image.common.ShaderUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a colour picture with its depth map as a left/right pair: each half samples the colour
 * picture shifted by the depth times the strength, in opposite directions for the two eyes. In
 * depth mode off (2D) it draws the colour picture only. Methods that touch GL run on the GL thread.
 */
public class FrameRenderer {
    /**
     * Passes each position through the MVP matrix and hands the texture coordinate to the fragment
     * stage unchanged.
     */
    private static final String VERTEX = "uniform mat4 uMVPMatrix;\n"
            + "attribute vec3 aPosition;\n"
            + "attribute vec2 aTexCoor;\n"
            + "varying vec2 vUv;\n"
            + "void main() {\n"
            + "  gl_Position = uMVPMatrix * vec4(aPosition, 1.0);\n"
            + "  vUv = aTexCoor;\n"
            + "}\n";
    /**
     * Each output half maps back onto the full picture: for vUv.x = 0.75, uv.x = fract(1.5) = 0.5
     * with eye -1. Depth red is centred at 0.5, so mid-grey moves nothing; with depth 1.0,
     * strength 0.05 and no flip, the left half samples 0.025 to the right and the right half 0.025
     * to the left, and clamp keeps samples inside the picture at the edges.
     */
    private static final String FRAGMENT = "precision mediump float;\n"
            + "varying vec2 vUv;\n"
            + "uniform sampler2D sColor;\n"
            + "uniform sampler2D sDepth;\n"
            + "uniform float uStrength;\n"
            + "uniform float uFlip;\n"
            + "uniform float uFlat;\n"
            + "void main() {\n"
            + "  if (uFlat > 0.5) { gl_FragColor = texture2D(sColor, vUv); return; }\n"
            + "  float eye = vUv.x < 0.5 ? 1.0 : -1.0;\n"
            + "  vec2 uv = vec2(fract(vUv.x * 2.0), vUv.y);\n"
            + "  float d = texture2D(sDepth, uv).r - 0.5;\n"
            + "  float x = clamp(uv.x + d * uStrength * eye * uFlip, 0.0, 1.0);\n"
            + "  gl_FragColor = texture2D(sColor, vec2(x, uv.y));\n"
            + "}\n";

    private final GLSurfaceView view;
    /**
     * Zero until init links the shaders, and still zero if createProgram failed; draw returns
     * early in both cases.
     */
    private int program;
    private int positionHandle;
    private int texCoordHandle;
    private int mvpHandle;
    private int colorHandle;
    private int depthHandle;
    private int strengthHandle;
    private int flipHandle;
    private int flatHandle;
    private final float near = 0.0f;
    private final float far = 1.0f;
    private float strength = 0.05f;
    private boolean flip;
    private boolean flat;
    private int sourceWidth;
    private int sourceHeight;
    /**
     * Bottom vertices take v = 1 and top vertices v = 0, so texture row v = 0 lands at the top of
     * the quad.
     */
    private final FloatBuffer texCoords = buffer(new float[]{0, 1, 1, 1, 0, 0, 1, 0});

    public FrameRenderer(GLSurfaceView view) {
        this.view = view;
    }

    /**
     * glVertexAttribPointer reads client arrays from direct, native-order memory, and the position
     * is reset to 0 so GL starts at the first float.
     */
    private static FloatBuffer buffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    public void init() {
        program = ShaderUtils.createProgram(VERTEX, FRAGMENT);
        if (program == 0) {
            return;
        }
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoor");
        mvpHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        colorHandle = GLES20.glGetUniformLocation(program, "sColor");
        depthHandle = GLES20.glGetUniformLocation(program, "sDepth");
        strengthHandle = GLES20.glGetUniformLocation(program, "uStrength");
        flipHandle = GLES20.glGetUniformLocation(program, "uFlip");
        flatHandle = GLES20.glGetUniformLocation(program, "uFlat");
    }

    public boolean isReady() {
        return program != 0;
    }

    public float getNear() {
        return near;
    }

    public float getFar() {
        return far;
    }

    public float getDepthRange() {
        return far - near;
    }

    /** Strength in ten-thousandths: 500 shifts by at most 5% of the picture width. */
    public void setStrength(int value) {
        strength = value * 0.0001f;
    }

    public void setFlip(boolean flip) {
        this.flip = flip;
    }

    /** True draws the plain colour picture (2D). */
    public void setDepthMode(boolean flat) {
        this.flat = flat;
    }

    public void setSourceSize(int width, int height) {
        sourceWidth = width;
        sourceHeight = height;
    }

    /**
     * Quad vertices (x, y, z, triangle strip) for the picture: height -1..1, width by the picture's
     * aspect.
     */
    public static float[] quad(int width, int height) {
        // A zero or unset size falls back to a square quad; for 1920 by 1080 the aspect is about
        // 1.78, so x spans -1.78 to 1.78.
        float aspect = (width > 0 && height > 0) ? (float) width / height : 1f;
        return new float[]{-aspect, -1, 0, aspect, -1, 0, -aspect, 1, 0, aspect, 1, 0};
    }

    public void draw(int colorTexture, int depthTexture) {
        if (program == 0) {
            return;
        }
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(mvpHandle, 1, false, MatrixStack.getMvpMatrix(), 0);
        // The quad is rebuilt from the current source size on every draw, so a setSourceSize call
        // takes effect on the next frame.
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 12, buffer(quad(sourceWidth, sourceHeight)));
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, texCoords);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glUniform1f(strengthHandle, strength);
        // -1 reverses both eyes' shift directions, swapping which half moves which way.
        GLES20.glUniform1f(flipHandle, flip ? -1f : 1f);
        GLES20.glUniform1f(flatHandle, flat ? 1f : 0f);
        // The unit numbers must match the sampler values set right after each bind.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, colorTexture);
        GLES20.glUniform1i(colorHandle, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, depthTexture);
        GLES20.glUniform1i(depthHandle, 1);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disabling the arrays again keeps later programs from reading these pointers.
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
    }
}
