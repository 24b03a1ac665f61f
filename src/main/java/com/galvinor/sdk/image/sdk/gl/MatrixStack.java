/*
 * Keeps one global model, view and projection matrix in static, unsynchronized fields, plus a
 * ten-slot array of saved model matrices. Callers set the projection, push, translate and scale,
 * read the combined matrix, then pop. Pushes and pops must pair, nested at most ten deep.
 */
package com.galvinor.sdk.image.sdk.gl;

import android.opengl.Matrix;

public class MatrixStack {

    private static float[] modelMatrix, projectionMatrix = new float[ 16 ], viewMatrix = new float[ 16 ];
    private static float[][] stack = new float[ 10 ][ 16 ];
    private static int stackIndex = -1;
    private static float[] resultMatrix;

    public static void pushMatrix() {

        // Creates the model matrix on first use if resetMatrices has not run.
        if( MatrixStack.modelMatrix == null )
            MatrixStack.resetMatrices();

        MatrixStack.stackIndex++;

        for ( int i = 0 ; i < 16 ; i++ ) {

            MatrixStack.stack[ MatrixStack.stackIndex ][ i ] = MatrixStack.modelMatrix[ i ];
        }
    }

    public static void resetMatrices() {

       MatrixStack. modelMatrix = new float[ 16 ];
        // A zero-degree rotation yields the identity matrix.
        Matrix.setRotateM( MatrixStack.modelMatrix, 0, 0, 1, 0.0f, 0.0f );
        Matrix.setIdentityM( MatrixStack.projectionMatrix, 0);
        Matrix.setIdentityM(MatrixStack.viewMatrix, 0);
    }

    public static void translate( float x, float y, float z) {

        Matrix.translateM( MatrixStack.modelMatrix, 0, x, y, z );
    }

    public static void scale( float x, float y, float z) {

        Matrix.scaleM( MatrixStack.modelMatrix, 0, x, y, z );
    }

    public static void setOrthoProjection(float left, float right, float bottom, float top, float near, float far) {

        Matrix.orthoM( MatrixStack.projectionMatrix, 0, left, right, bottom, top, near, far );
    }

    public static void popMatrix() {

        for (int i = 0 ; i < 16 ; i++ ) {

            MatrixStack.modelMatrix[ i ] = MatrixStack.stack[ MatrixStack.stackIndex ][ i ] ;
        }

        MatrixStack.stackIndex--;
    }

    /**
     * Returns projection times view times model in a fresh array on every call.
     */
    public static float[] getMvpMatrix() {

        resultMatrix = new float[16];

        float[] viewModelMatrix = new float[16];
        Matrix.multiplyMM(viewModelMatrix, 0, viewMatrix, 0, modelMatrix, 0);
        Matrix.multiplyMM(resultMatrix, 0, projectionMatrix, 0, viewModelMatrix, 0);

        return resultMatrix;
    }

}
