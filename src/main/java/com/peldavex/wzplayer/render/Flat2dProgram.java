/*
 * Draws the video texture as one full-screen quad with the Supper_2d shader pair. The constructor
 * resolves attribute and uniform locations once, and draw binds the shared texture, vertex buffer
 * and matrices from GlProgram's static fields on each call.
 */
package com.peldavex.wzplayer.render;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

public final class Flat2dProgram extends GlProgram {

    /**
     * Initialised after the GlProgram constructor, so the shared buffer and matrices are already
     * reset; it is 0 if loading, compiling or linking fails.
     */
    private int programHandle = createProgram(
            ShaderSourceLoader.getInstance()
            .loadShaderSource("Supper_2d", "v_"),
            ShaderSourceLoader.getInstance()
            .loadShaderSource("Supper_2d", "f_"));
    private int positionLoc;
    private int texCoordLoc;
    private int mvpLoc;
    private int stLoc;

    public Flat2dProgram() {
        // With a zero handle no locations are looked up, and draw only clears the screen.
        if (programHandle != 0) {
            positionLoc = GLES20.glGetAttribLocation(programHandle, "aPosition");
            checkGlError("glGetAttribLocation aPosition");
            if (positionLoc == -1) {
                throw new RuntimeException("Could not get attrib location for aPosition");
            }

            texCoordLoc = GLES20.glGetAttribLocation(programHandle, "aTextureCoord");
            checkGlError("glGetAttribLocation aTextureCoord");
            if (texCoordLoc == -1) {
                throw new RuntimeException("Could not get attrib location for aTextureCoord");
            }

            mvpLoc = GLES20.glGetUniformLocation(programHandle, "uMVPMatrix");
            checkGlError("glGetUniformLocation uMVPMatrix");
            if (mvpLoc == -1) {
                throw new RuntimeException("Could not get attrib location for uMVPMatrix");
            }

            stLoc = GLES20.glGetUniformLocation(programHandle, "uSTMatrix");
            checkGlError("glGetUniformLocation uSTMatrix");
            if (mvpLoc == -1) {
                throw new RuntimeException("Could not get attrib location for uSTMatrix");
            }

            checkGlError("glGetUniformLocation uCRatio");

            if (mvpLoc == -1) {
                throw new RuntimeException("Could not get attrib location for uCRatio");
            }
        }
    }

    public final void draw() {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glUseProgram(programHandle);
        if (programHandle != 0) {

            checkGlError("glUseProgram");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);

            // Each vertex holds five floats (x, y, z, u, v), giving a stride of 4*5 = 20 bytes.
            // Position 0 feeds xyz and position 3 feeds uv.
            vertexBuffer.position(0);
            GLES20.glVertexAttribPointer(positionLoc, 3, GLES20.GL_FLOAT, false, 4 * 5, vertexBuffer);
            checkGlError("glVertexAttribPointer maPosition");
            GLES20.glEnableVertexAttribArray(positionLoc);
            checkGlError("glEnableVertexAttribArray maPositionHandle");

            vertexBuffer.position(3);
            GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 4 * 5, vertexBuffer);
            checkGlError("glVertexAttribPointer maTextureHandle");
            GLES20.glEnableVertexAttribArray(texCoordLoc);
            checkGlError("glEnableVertexAttribArray maTextureHandle");

            float[] mvMatrix = new float[16];
            // MVP = projection * view * model. With an identity model and the camera at z=4 on the
            // near plane, the quad exactly fills the viewport.
            Matrix.multiplyMM(mvMatrix, 0, viewMatrix, 0, modelMatrix, 0);
            Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, mvMatrix, 0);

            GLES20.glUniformMatrix4fv(mvpLoc, 1, false, mvpMatrix, 0);
            GLES20.glUniformMatrix4fv(stLoc, 1, false, stMatrix, 0);
            // Four strip vertices make two triangles covering the quad.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

            checkGlError("glDrawArrays");
        }

    }
}
