/*
 * Draws the video through a 2D-to-3D shader pair, Supper_2d3d, or Supper_2d3d1024 when highRes is
 * set. Along with the usual MVP and ST matrices it passes screen size and a count from Defaults as
 * integer uniforms. loadProgram resolves locations once, and draw sets the attributes and uniforms
 * on every frame.
 */
package com.peldavex.wzplayer.render;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.peldavex.wzplayer.Defaults;

public final class Stereo3dProgram extends GlProgram {

    private int programHandle;

    private int positionLoc;
    private int texCoordLoc;
    private int mvpLoc;
    private int stLoc;
    private int sWidthLoc;
    private int sHeightLoc;
    private int sDddLoc;
    private int sFarLoc;
    /**
     * Read only at construction, to pick the shader id.
     */
    private boolean highRes = false;

    public Stereo3dProgram() {
        // Loads the same shader pair as Stereo3dProgram(false).
        loadProgram("Supper_2d3d");
    }

    public Stereo3dProgram(boolean highRes) {
        this.highRes = highRes;
        loadProgram(this.highRes ? "Supper_2d3d1024" : "Supper_2d3d");
    }

    /**
     * If createProgram returns 0, no locations are looked up.
     */
    private void loadProgram(String id) {
        programHandle = createProgram(ShaderSourceLoader.getInstance().loadShaderSource(id, "v_"),
                ShaderSourceLoader.getInstance().loadShaderSource(id, "f_"));
        if (programHandle!= 0) {
        	Log.i("dev"," 4  get Handles");
            // The screen-size and count uniforms are not checked for -1; GL ES ignores uniform
            // calls at location -1.
            sWidthLoc = GLES20.glGetUniformLocation(programHandle, "sWidth");
            sHeightLoc = GLES20.glGetUniformLocation(programHandle, "sHeight");
            sDddLoc = GLES20.glGetUniformLocation(programHandle, "sDdd");
            sFarLoc = GLES20.glGetUniformLocation(programHandle, "sFar");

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
            if (stLoc == -1) {
                throw new RuntimeException("Could not get attrib location for uSTMatrix");
            }
        }
    }

    public final void draw() {

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glUseProgram(programHandle);
        checkGlError("glUseProgram");

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);

        vertexBuffer.position(0);

        // Five floats per vertex with a 20-byte stride: xyz from position 0, uv from position 3.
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
        // MVP = projection * view * model, the same as Flat2dProgram, so the quad fills the
        // viewport.
        Matrix.multiplyMM(mvMatrix, 0, viewMatrix, 0, modelMatrix, 0);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, mvMatrix, 0);

        // The shader's width/height follow the display orientation
        if (this.config.isEnabled()) {
            // For example, with a config of 1920x1080, enabled sends sWidth 1920 and sHeight 1080,
            // while the else branch sends 1080 and 1920.
            GLES20.glUniform1i(this.sWidthLoc, this.config.getWidth());
            GLES20.glUniform1i(this.sHeightLoc, this.config.getHeight());
        } else {
            GLES20.glUniform1i(this.sWidthLoc, this.config.getHeight());
            GLES20.glUniform1i(this.sHeightLoc, this.config.getWidth());
        }

        // sDdd receives the Defaults.DEFAULT_COUNT constant unchanged.
        GLES20.glUniform1i(this.sDddLoc, Defaults.DEFAULT_COUNT);

        GLES20.glUniformMatrix4fv(mvpLoc, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(stLoc, 1, false, stMatrix, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        checkGlError("glDrawArrays");
        // Blocks until the GPU has finished this frame's commands.
        GLES20.glFinish();
    }
}
