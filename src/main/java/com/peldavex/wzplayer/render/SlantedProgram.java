/*
 * Draws the video through the WZSlanted0729 shader pair, compiling and linking it inline with
 * ShaderUtils helpers. Each frame it feeds the shader the display parameters (pitch, slant, center
 * view, filter width, crosstalk, portrait) and the player mode as the weave mode. BaseRenderer
 * skips blending and the look-at matrix for this program, and the base constructor skips the model
 * rotation. The params it reads are updated in place by the listeners that GlProgram registers.
 */
package com.peldavex.wzplayer.render;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.peldavex.wzplayer.lib.ShaderUtils;

public final class SlantedProgram extends GlProgram {

    private int programHandle;
    private int positionLoc;
    private int texCoordLoc;
    private int mvpLoc;
    private int stMatrixLoc;
    private int pitchLoc;
    private int slantLoc;
    private int centerviewLoc;
    private int filterwidthLoc;
    private int xtalkLoc;
    private int weavemodeLoc;
    private int portraitLoc;

    public SlantedProgram() {
        // The base constructor runs first: it resets the shared buffer and matrices, fetches
        // params and registers the listeners.
        super();
        String vertexShaderSource = ShaderSourceLoader.getInstance().loadShaderSource(
                "WZSlanted0729", "v_");
        String fragmentShaderSource = ShaderSourceLoader.getInstance().loadShaderSource(
                "WZSlanted0729", "f_");
        // Stays 0 if compiling, creating or linking fails.
        int program = 0;
        int vertexShader = ShaderUtils.compileShader(GLES20.GL_VERTEX_SHADER, vertexShaderSource);
        if (vertexShader != 0) {
            int pixelShader = ShaderUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderSource);
            if (pixelShader != 0) {
                program = GLES20.glCreateProgram();
                if (program != 0) {
                    GLES20.glAttachShader(program, vertexShader);
                    ShaderUtils.checkGlError("glAttachShader");
                    GLES20.glAttachShader(program, pixelShader);
                    ShaderUtils.checkGlError("glAttachShader");
                    GLES20.glLinkProgram(program);
                    int[] linkStatus = new int[1];
                    GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
                    // On a link failure the program is deleted and the handle reset to 0. The
                    // shaders are deleted afterwards in both cases, since a linked program no
                    // longer needs them.
                    if (linkStatus[0] != 1) {
                        Log.e("GLUtils", "Could not link program: ");
                        Log.e("GLUtils", GLES20.glGetProgramInfoLog(program));
                        GLES20.glDeleteProgram(program);
                        program = 0;
                    }
                }
                GLES20.glDeleteShader(pixelShader);
            }
            GLES20.glDeleteShader(vertexShader);
        }
        programHandle = program;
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

            stMatrixLoc = GLES20.glGetUniformLocation(programHandle, "uSTMatrix");
            checkGlError("glGetUniformLocation uSTMatrix");
            if (mvpLoc == -1) {
                throw new RuntimeException("Could not get attrib location for uSTMatrix");
            }


            // The display uniforms have no -1 check here; names the shader lacks yield -1, and
            // draw skips those.
            pitchLoc = GLES20.glGetUniformLocation(programHandle, "pitch");
            checkGlError("glGetUniformLocation pitch");

            slantLoc = GLES20.glGetUniformLocation(programHandle, "slant");
            checkGlError("glGetUniformLocation pitch");

            centerviewLoc = GLES20.glGetUniformLocation(programHandle, "centerview");
            checkGlError("glGetUniformLocation centerview");

            filterwidthLoc = GLES20.glGetUniformLocation(programHandle, "filterwidth");
            checkGlError("glGetUniformLocation filterwidth");

            xtalkLoc = GLES20.glGetUniformLocation(programHandle, "xtalk_val");
            checkGlError("glGetUniformLocation Xtfilterwidth");

            // The weavemode and portrait lookups are not followed by an error check.
            weavemodeLoc = GLES20.glGetUniformLocation(programHandle, "weavemode");
            portraitLoc = GLES20.glGetUniformLocation(programHandle, "portrait");

        }
    }

    public final void draw(int playerMode) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glUseProgram(programHandle);
        checkGlError("glUseProgram");
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        // Same interleaved layout as Flat2dProgram: five floats per vertex with a 20-byte stride,
        // xyz from position 0 and uv from position 3.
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

        // Overwrites the shared mvpMatrix with the identity so the quad maps straight to clip
        // space; Flat2dProgram and Stereo3dProgram recompute it before their own use.
        Matrix.setIdentityM(mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(mvpLoc, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(stMatrixLoc, 1, false, stMatrix, 0);

        // The player mode passes through unchanged, so mode 2 sets weavemode to 2.
        if (weavemodeLoc != -1) GLES20.glUniform1i(weavemodeLoc, playerMode);


        // Parameters are read on every draw, so listener updates show on the next frame.
        if (pitchLoc != -1) GLES20.glUniform1f(pitchLoc, params.pitch);
        if (slantLoc != -1) GLES20.glUniform1f(slantLoc, params.slant);
        if (centerviewLoc != -1) GLES20.glUniform1f(centerviewLoc, params.ctView);
        if (filterwidthLoc != -1) GLES20.glUniform1f(filterwidthLoc, params.xfWidth);
        if (xtalkLoc != -1) GLES20.glUniform1f(xtalkLoc, params.xtalk);
        // Portrait is an int uniform, unlike the float parameters above.
        if (portraitLoc != -1) GLES20.glUniform1i(portraitLoc, params.port);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        checkGlError("glDrawArrays");
        // Blocks until the GPU has finished this frame's commands.
        GLES20.glFinish();
    }


}
