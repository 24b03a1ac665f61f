/*
 * Holds process-wide projection, view and model matrices as static arrays and updates them through
 * android.opengl.Matrix. Every caller shares the same state.
 */
package com.galvinor.sdk.image.lib;

import android.opengl.Matrix;

public class MatrixHelper {


    /**
     * These two matrices are private, and the shown setters overwrite them completely.
     */
    private static float[] projectionMatrix = new float[16];
    private static float[] viewMatrix = new float[16];

    static float[] modelMatrix = new float[16];


    public static void resetModel() {
        // A zero-degree rotation about the x axis produces the identity matrix, which clears any
        // earlier translations.
        Matrix.setRotateM(modelMatrix, 0, 0, 1, 0, 0);
    }

    public static void translateModel(float x, float y, float z) {
        Matrix.translateM(modelMatrix, 0, x, y, z);
    }

    public static void setFrustum(float left, float right,
                                  float bottom, float top, float near, float far) {

        Matrix.frustumM(projectionMatrix, 0, left, right, bottom, top, near, far);
    }

    public static void setLookAt(float eyeX, float eyeY, float eyeZ,
                                 float lookX, float lookY, float lookZ, float upX, float upY, float upZ) {

        Matrix.setLookAtM(viewMatrix, 0, eyeX, eyeY, eyeZ, lookX, lookY, lookZ, upX, upY, upZ);
    }
}
