/*
 * Draws one full-screen quad through its own encrypted shader pair, loaded and decrypted through
 * the inherited loader and decryptor, then compiled on the first renderFrame. Later calls reuse
 * the program and cached locations. Each call binds the sampler units, passes half the viewport
 * width, a mode flag and a disparity derived from depth, and draws a four-vertex triangle strip.
 * draw forwards the first three entries of mParams; slantParams is not read.
 */
package com.galvinor.sdk.image.render;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.galvinor.sdk.image.common.ShaderUtils;

import java.nio.FloatBuffer;

public class Sudoku9Filter extends BaseFilter {

    private int positionLocation;
    private int textureLocation;
    private int disparityLocation;
    private int lookupLocation;
    private int widthLocation;
    private int flagLocation;

    private int programId = -1;
    private Context context;

    public Sudoku9Filter() {
    }

    public Sudoku9Filter(Context cont) {
        super();
        this.context = cont;
    }

    /**
     * A zero program id throws, and the locations are cached only after a successful build.
     */
    private void initProgram() {
        String vertexSource = pixelBuffer.loadResource("", "SUDOKU9_3DV_VS.sh");
        vertexSource = textureSource.decrypt(vertexSource);
        String fragmentSource = pixelBuffer.loadResource("", "SUDOKU9_3DV_FS.sh");
        fragmentSource = textureSource.decrypt(fragmentSource);
        programId = ShaderUtils.createProgram(vertexSource, fragmentSource);
        Log.d("", "code_created2 :" + programId);
        if (programId == 0) {
            throw new RuntimeException("createProgram1 failed");
        }

        positionLocation = GLES20.glGetAttribLocation(programId, "aPosition");
        textureLocation = GLES20.glGetUniformLocation(programId, "sTexture");
        lookupLocation = GLES20.glGetUniformLocation(programId, "sLookup");
        flagLocation = GLES20.glGetUniformLocation(programId, "uflag");
        widthLocation = GLES20.glGetUniformLocation(programId, "uWidth");
        disparityLocation = GLES20.glGetUniformLocation(programId, "uDisparity");
    }

    public void renderFrame(FloatBuffer aPosition, int enable3dv, int depth, int tb) {
        if (programId == -1) {
            initProgram();
        }
        int[] mViewport = new int[4];
        // The viewport is read every frame, so a resized surface updates uWidth without rebuilding
        // the program.
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, mViewport, 0);
        GLES20.glUseProgram(programId);

        // Unit 2 feeds the lookup sampler and unit 0 the image; both textures must already be
        // bound there.
        GLES20.glUniform1i(lookupLocation, 2);
        GLES20.glUniform1i(textureLocation, 0);
        // For example, a 1440-wide viewport gives uWidth 720.0.
        GLES20.glUniform1f(widthLocation, mViewport[2] * 0.5f);

        // 3D off sends 200. With 3D on, tb 1 sends 1 and any other tb sends -1.
        if (enable3dv == 0)
            GLES20.glUniform1f(flagLocation, 200f);
        else if (tb == 1)
            GLES20.glUniform1f(flagLocation, 1f);
        else
            GLES20.glUniform1f(flagLocation, -1f);

        // With 3D on, depth 45 gives (45 - 5) / 400 = 0.1, and depth 5 gives 0. The divisor here
        // is 400, not 500.
        float disparity = (enable3dv == 0) ? 0.0f : (depth - 5.0f) / 400.0f;
        GLES20.glUniform1f(disparityLocation, disparity);

        // Rewinds the buffer so glVertexAttribPointer reads from the first vertex.
        aPosition.position(0);
        // Three floats per vertex with a 12-byte stride, so aPosition needs at least 12 floats.
        GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 12, aPosition);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        // Waits for the GPU to finish all queued commands before returning.
        GLES20.glFinish();
    }

    /**
     * mParams[0..2] are the enable flag, depth and tb; fewer than three entries throw an index
     * exception.
     */
    @Override
    public void draw(FloatBuffer aPosition, int[] mParams, float[] slantParams) {
        renderFrame(aPosition, mParams[0], mParams[1], mParams[2]);
    }

}
