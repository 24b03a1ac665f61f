/*
 * Draws the inherited external video texture across the inherited interleaved vertexBuffer with an
 * identity MVP matrix, using the Supper_3d2d shaders from ShaderCache. The constructor links the
 * program and throws if required locations are missing. draw then binds the texture and attributes
 * and renders a 4-vertex strip.
 */
package video.guard;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

public final class Supper3d2dRenderer extends BaseRenderer {

    private int program;
    private int positionLoc;
    private int texCoordLoc;
    private int mvpLoc;

    private int stMatrixLoc;


    public Supper3d2dRenderer() {
        String vs = ShaderCache.getInstance().loadShader("Supper_3d2d", "v_");
        String ps = ShaderCache.getInstance().loadShader("Supper_3d2d", "f_");
        // A program of 0 skips all lookups, leaving every location at 0.
        program = createProgram(vs, ps);

        if (program != 0) {
            positionLoc = GLES20.glGetAttribLocation(program, "aPosition");
            checkGlError("glGetAttribLocation aPosition");
            // Throwing here makes construction itself fail, so no renderer exists that lacks
            // aPosition.
            if (positionLoc == -1) {
                throw new RuntimeException(
                        "Could not get attrib location for aPosition");
            }
            texCoordLoc = GLES20.glGetAttribLocation(program, "aTextureCoord");
            checkGlError("glGetAttribLocation aTextureCoord");
            if (texCoordLoc == -1) {
                throw new RuntimeException(
                        "Could not get attrib location for aTextureCoord");
            }
            mvpLoc = GLES20.glGetUniformLocation(program, "uMVPMatrix");
            checkGlError("glGetUniformLocation uMVPMatrix");
            if (mvpLoc == -1) {
                throw new RuntimeException(
                        "Could not get attrib location for uMVPMatrix");
            }
            // This location receives the inherited stMatrix on every draw.
            stMatrixLoc = GLES20.glGetUniformLocation(program, "uSTMatrix");
            checkGlError("glGetUniformLocation uSTMatrix");
            if (mvpLoc == -1) {
                throw new RuntimeException(
                        "Could not get attrib location for uSTMatrix");
            }
            checkGlError("glGetUniformLocation uCRatio");
            if (mvpLoc == -1) {
                throw new RuntimeException(
                        "Could not get attrib location for uCRatio");
            }
        }
    }

    public final void draw() {
        // Clears the depth buffer as well as the color buffer before each frame.
        GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
        // Draw texture
        GLES20.glUseProgram(program);
        checkGlError("glUseProgram");

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // No sampler uniform is set. Sampler uniforms start at unit 0 after linking, which matches
        // the unit bound here.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        vertexBuffer.position(0);
        // Each vertex takes 5 floats (20 bytes): x, y, z and then u, v. Offset 0 feeds the
        // position, and offset 3 below feeds the texture coordinates, so vertex k's uv starts at
        // float 5k+3.
        GLES20.glVertexAttribPointer(positionLoc, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);
        checkGlError("glVertexAttribPointer maPosition");
        GLES20.glEnableVertexAttribArray(positionLoc);
        checkGlError("glEnableVertexAttribArray maPositionHandle");
        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false,
                20, vertexBuffer);
        checkGlError("glVertexAttribPointer maTextureHandle");
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        checkGlError("glEnableVertexAttribArray maTextureHandle");

        // Resets the inherited mvpMatrix to identity on every draw, so the quad is drawn exactly
        // as stored in vertexBuffer.
        Matrix.setIdentityM(mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(mvpLoc, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(stMatrixLoc, 1, false, stMatrix, 0);
        // Drawing 4 vertices needs at least 20 floats in vertexBuffer.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        checkGlError("glDrawArrays");
    }
}
