package com.peldavex.image.lib;

import android.opengl.Matrix;

/**
 * The image surface's shared matrices: a frustum projection, a camera on the z axis and a model
 * matrix with a small push stack. Static, so all image renderers share them.
 */
public final class MatrixUtil {
    private static final float[] projection = new float[16];
    private static final float[] view = new float[16];
    private static float[] model = new float[16];
    private static final float[][] stack = new float[10][16];
    private static int top = -1;

    private MatrixUtil() {
    }

    /** Frustum from left to right horizontally, -1..1 vertically, near 1, far 10. */
    public static void setProjection(float left, float right) {
        Matrix.frustumM(projection, 0, left, right, -1f, 1f, 1f, 10f);
    }

    /** Camera at z = 1 looking at the origin, y up. */
    public static void setCamera() {
        Matrix.setLookAtM(view, 0, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f);
    }

    public static void initStack() {
        top = -1;
        Matrix.setIdentityM(model, 0);
    }

    public static void resetModel() {
        Matrix.setIdentityM(model, 0);
    }

    public static void pushMatrix() {
        top++;
        System.arraycopy(model, 0, stack[top], 0, 16);
    }

    public static void popMatrix() {
        System.arraycopy(stack[top], 0, model, 0, 16);
        top--;
    }

    public static void rotate(float angle, float x, float y, float z) {
        if (angle != 0f) {
            Matrix.rotateM(model, 0, angle, x, y, z);
        }
    }

    /** projection * view * model, in a new array. */
    public static float[] getFinalMatrix() {
        float[] mv = new float[16];
        float[] mvp = new float[16];
        Matrix.multiplyMM(mv, 0, view, 0, model, 0);
        Matrix.multiplyMM(mvp, 0, projection, 0, mv, 0);
        return mvp;
    }
}
