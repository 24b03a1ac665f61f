/*
 * Each subclass passes one shader id; the constructor compiles that pair and looks up its
 * attribute and uniform slots, and drawDualPass binds the video texture, the quad, the matrices
 * and the parameters on every frame. The texture id, vertex buffer, matrices and params come from
 * GlProgram, so a draw uses whatever those hold at that moment.
 */
package com.peldavex.wzplayer.render;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

/**
 * Shared body of the 3D stage programs: loads the bundled shader pair of one id, draws the external
 * video texture on the full quad, and hands the shader the display parameters and the order of the
 * two views (uLeft, uRight; 0 is the left half of the source, 1 the right half).
 */
abstract class QuadProgram extends GlProgram {

    private final int programHandle;
    private int positionLoc;
    private int texCoordLoc;
    private int mvpLoc;
    private int stLoc;
    /**
     * -1 marks a uniform the shader lacks; drawDualPass then skips it, so a stage's shader may
     * leave out the view order or lens uniforms.
     */
    private int leftLoc = -1;
    private int rightLoc = -1;
    private int pitchLoc = -1;
    private int slantLoc = -1;
    private int ctViewLoc = -1;

    QuadProgram(String shaderId) {
        // The vertex and fragment sources are the shader id's entries under the v_ and f_
        // prefixes; a handle of 0 leaves every slot at its default.
        programHandle = createProgram(ShaderSourceLoader.getInstance().loadShaderSource(shaderId, "v_"),
                ShaderSourceLoader.getInstance().loadShaderSource(shaderId, "f_"));
        if (programHandle != 0) {
            positionLoc = GLES20.glGetAttribLocation(programHandle, "aPosition");
            checkGlError("glGetAttribLocation aPosition");
            texCoordLoc = GLES20.glGetAttribLocation(programHandle, "aTextureCoord");
            checkGlError("glGetAttribLocation aTextureCoord");
            mvpLoc = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");
            stLoc = GLES20.glGetUniformLocation(programHandle, "uSTMatrix");
            leftLoc = GLES20.glGetUniformLocation(programHandle, "uLeft");
            rightLoc = GLES20.glGetUniformLocation(programHandle, "uRight");
            pitchLoc = GLES20.glGetUniformLocation(programHandle, "pitch");
            slantLoc = GLES20.glGetUniformLocation(programHandle, "slant");
            ctViewLoc = GLES20.glGetUniformLocation(programHandle, "centerview");
        }
    }

    /**
     * Draws with the views in source order.
     */
    public final void draw() {
        drawDualPass(0, 1);
    }

    public final void drawDualPass(int left, int right) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glUseProgram(programHandle);
        // With a failed program, the clear and glUseProgram(0) have already run, so the frame is
        // left cleared.
        if (programHandle == 0) {
            return;
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        vertexBuffer.position(0);
        // Vertices are interleaved, five floats or 20 bytes apart: three position floats, then two
        // texture coordinates starting at float 3.
        GLES20.glVertexAttribPointer(positionLoc, 3, GLES20.GL_FLOAT, false, 4 * 5, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLoc);
        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 4 * 5, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        float[] mvMatrix = new float[16];
        Matrix.multiplyMM(mvMatrix, 0, viewMatrix, 0, modelMatrix, 0);
        // MVP is projection × view × model, multiplied in that order.
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, mvMatrix, 0);
        GLES20.glUniformMatrix4fv(mvpLoc, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(stLoc, 1, false, stMatrix, 0);
        if (leftLoc != -1) GLES20.glUniform1i(leftLoc, left);
        if (rightLoc != -1) GLES20.glUniform1i(rightLoc, right);
        if (pitchLoc != -1) GLES20.glUniform1f(pitchLoc, params.pitch);
        if (slantLoc != -1) GLES20.glUniform1f(slantLoc, params.slant);
        if (ctViewLoc != -1) GLES20.glUniform1f(ctViewLoc, params.ctView);
        // Four strip vertices make the full quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        checkGlError("glDrawArrays");
    }
}
