/*
 * Draws a full-screen quad with the LRWeave2D3D2017 shaders, combining the inherited external
 * video texture on unit 0 with an ExternalTexture sampled as sLookup on unit 2. The constructor
 * sets the inherited stMatrix to identity, fills the vertex buffer, creates and binds the lookup
 * texture, links the program and looks up locations. Each draw reads DisplayInfo's display mode
 * and uses it to choose the uflag and uDisparity values, sets uWidth from the viewport, and draws
 * a triangle strip that feeds only the position attribute. A program of 0 makes draw do nothing.
 */
package video.guard;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Renderer for 2d3d weave
 */
public final class Weave2D3DRenderer extends BaseRenderer {
    /**
     * The corners run bottom-left, bottom-right, top-left, top-right, so a 4-vertex strip covers
     * all of clip space.
     */
    private static final float[] VERTICES = {
            -1.0f, -1.0f, 0.0f,
            1.0f, -1.0f, 0.0f,
            -1.0f, 1.0f, 0.0f,
            1.0f, 1.0f, 0.0f
    };

    private boolean initialized = false;

    long startTime = 0;
    long lastTime = 0;
    long elapsed = 0;
    long interval = 100;
    int frameCount = 0;
    float depth = 0.0F;
    public FloatBuffer positionBuffer;
    private ExternalTexture texture;

    private int program;
    private int positionLoc;
    private int textureLoc;
    private int lookupLoc;
    private int flagLoc;
    private int widthLoc;
    private int disparityLoc;
    private int mvpLoc;
    private int stMatrixLoc;
    private int texCoordLoc;

    public Weave2D3DRenderer() {
        Matrix.setIdentityM(stMatrix, 0);
        // A direct buffer in native order, 12 floats by 4 bytes, rewound after filling so GL reads
        // from the start.
        positionBuffer = ByteBuffer.allocateDirect(VERTICES.length * 4).
                order(ByteOrder.nativeOrder()).asFloatBuffer();
        positionBuffer.put(VERTICES).position(0);
        // The lookup texture is created and bound on unit 2 here, and draw binds it again on every
        // frame.
        texture = new ExternalTexture();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.textureId);
        String vs = ShaderCache.getInstance().loadShader("LRWeave2D3D2017", "v_");
        String ps = ShaderCache.getInstance().loadShader("LRWeave2D3D2017", "f_");
        // If linking fails the program is 0, every location stays 0, and draw skips all GL work.
        program = createProgram(vs, ps);
        Log.d("", "code_created init:" + program);

        if (program != 0) {
            positionLoc = GLES20.glGetAttribLocation(program, "aPosition");
            textureLoc = GLES20.glGetUniformLocation(program, "sTexture");
            lookupLoc = GLES20.glGetUniformLocation(program, "sLookup");
            flagLoc = GLES20.glGetUniformLocation(program, "uflag");
            widthLoc = GLES20.glGetUniformLocation(program, "uWidth");
            disparityLoc = GLES20.glGetUniformLocation(program, "uDisparity");
            mvpLoc = GLES20.glGetUniformLocation(program, "uMVPMatrix");
            stMatrixLoc = GLES20.glGetUniformLocation(program, "uSTMatrix");
            texCoordLoc = GLES20.glGetAttribLocation(program, "aTextureCoord");
        }
    }

    public void draw() {

        int ver = DisplayInfo.getDisplayMode();
        if (program != 0) {
            int[] arr = new int[4];
            // arr[2] is the viewport width in pixels.
            GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, arr, 0);
            GLES20.glUseProgram(program);
            Log.d("", "2d_3d:" + arr[0] + " " + arr[1] + " " + arr[2] + " " + arr[3] + " " + texture.textureId + " " + textureId + "," + lookupLoc + "," + textureLoc);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.textureId);
            // Points sLookup at unit 2, the unit the lookup texture was just bound to.
            GLES20.glUniform1i(lookupLoc, 2);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            GLES20.glUniform1i(textureLoc, 0);
            // Half the viewport width, so a 1920-pixel viewport uploads 960.
            GLES20.glUniform1f(widthLoc, arr[2] * 0.5f);
            // 0.005 is the default disparity, which mode 1 overrides below.
            GLES20.glUniform1f(disparityLoc, 0.005f);

            // Mode 1 gives flag 200 with disparity 0, mode 2 gives flag -1 with disparity 0.005,
            // and any other mode, including 0, gives flag 1.
            if (ver == 1) {
                GLES20.glUniform1f(flagLoc, 200f);
                GLES20.glUniform1f(disparityLoc, 0.0f);
            } else if (ver == 2) {
                GLES20.glUniform1f(flagLoc, -1.0f);
            } else {
                GLES20.glUniform1f(flagLoc, 1.0f);
            }
            positionBuffer.position(0);
            // A stride of 12 bytes is 3 floats per vertex, so only positions reach the shader.
            GLES20.glVertexAttribPointer(positionLoc, 3, GLES20.GL_FLOAT, false, 12, positionBuffer);
            GLES20.glEnableVertexAttribArray(positionLoc);

            // The MVP comes from DisplayInfo, and the ST matrix is the inherited stMatrix,
            // identity unless changed.
            GLES20.glUniformMatrix4fv(mvpLoc, 1, false, DisplayInfo.getMvpMatrix(), 0);
            GLES20.glUniformMatrix4fv(stMatrixLoc, 1, false, stMatrix, 0);

            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            // Only the position array was enabled, so it is the only one disabled after drawing.
            GLES20.glDisableVertexAttribArray(positionLoc);
        }
    }
}
