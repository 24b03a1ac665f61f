/*
 * Renders the external video texture through a shader pair from ShaderCache, together with a
 * second 2D lookup texture that StripeLookupTexture builds for the viewport width. The constructor
 * fills direct buffers for quad positions and for full, left-half and right-half texture
 * coordinates, then links the program and creates the lookup at the current viewport width.
 * draw(mode) rebuilds the lookup when that width changes and binds both textures. It then sets the
 * mode, disparity and scale uniforms from the SDK's source type, sample count, viewport and scale
 * values, and draws a 4-vertex strip. Construction needs a current GL context because it reads
 * GL_VIEWPORT.
 */
package video.guard;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.peldavex.sdk.video.consts.SourceType;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class TbLrRenderer extends BaseRenderer {
    /**
     * Texture coordinates that span the whole frame, in the same strip order as vertexCoords.
     */
    static final float[] TEX_COORDS_FULL = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f
    };
    private int program;
    private int positionHandle;
    private int mvpMatrixHandle;
    private int stMatrixHandle;
    private int textureHandle;
    private int lookupHandle;
    private int modeHandle;
    private int disparityHandle;
    private int texCoordHandle;
    private int vrScaleHandle;
    private int fScaleHandle;
    FloatBuffer texBufferFull;
    FloatBuffer texBufferLeft;
    /**
     * Covers the left half of the frame (u from 0 to 0.5); texCoordsRight covers u from 0.5 to 1.
     */
    float[] texCoordsLeft = new float[]{
            0.0f, 0.0f,
            0.5f, 0.0f,
            0.0f, 1.0f,
            0.5f, 1.0f
    };
    float[] texCoordsRight = new float[]{
            0.5f, 0.0f,
            1.0f, 0.0f,
            0.5f, 1.0f,
            1.0f, 1.0f
    };
    FloatBuffer texBufferRight;
    private int texCoordLeftHandle;
    private int texCoordRightHandle;
    /**
     * The viewport width the lookup texture was last built for; draw compares it each frame.
     */
    private int lastViewportWidth;
    StripeLookupTexture lookup;

    long lastTick = 0;
    long prevTick = 0;
    long startTick = 0;
    long sampleInterval = 100 * 1;
    /**
     * Positions only, at 3 floats per vertex (a 12-byte stride), kept apart from BaseRenderer's
     * interleaved buffer.
     */
    private float[] vertexCoords = {
            -1.0f, -1.0f, 0,
            1.0f, -1.0f, 0,
            -1.0f, 1.0f, 0,
            1.0f, 1.0f, 0
    };
    private FloatBuffer positionBuffer = ByteBuffer.allocateDirect(vertexCoords.length
            * (Float.SIZE / Byte.SIZE)).order(ByteOrder.nativeOrder()).asFloatBuffer();

    int viewMode = 0;

    public TbLrRenderer() {
        // Each buffer is rewound after put() so GL reads from its first element.
        positionBuffer.put(vertexCoords).position(0);
        texBufferLeft = ByteBuffer.allocateDirect(texCoordsLeft.length
                * (Float.SIZE / Byte.SIZE)).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texBufferLeft.put(texCoordsLeft).position(0);
        texBufferRight = ByteBuffer.allocateDirect(texCoordsRight.length
                * (Float.SIZE / Byte.SIZE)).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texBufferRight.put(texCoordsRight).position(0);
        texBufferFull = ByteBuffer.allocateDirect(TEX_COORDS_FULL.length
                * (Float.SIZE / Byte.SIZE)).order(ByteOrder.nativeOrder()).asFloatBuffer();
        texBufferFull.put(TEX_COORDS_FULL).position(0);
        String vss = ShaderCache.getInstance().loadShader("TB3DLRv2", "v_");
        String fss = ShaderCache.getInstance().loadShader("TB3DLRv2", "f_");
        // Uses BaseRenderer.createProgram, which returns 0 on failure; in that case no locations
        // are looked up and no lookup texture is created.
        program = createProgram(vss, fss);
        Log.d("", "code_created TBL2R:" + program);
        if (program != 0) {
            positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
            texCoordLeftHandle = GLES20.glGetAttribLocation(program, "aTextureCoordL");
            texCoordRightHandle = GLES20.glGetAttribLocation(program, "aTextureCoordR");
            mvpMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
            stMatrixHandle = GLES20.glGetUniformLocation(program, "uSTMatrix");
            textureHandle = GLES20.glGetUniformLocation(program, "sTexture");
            lookupHandle = GLES20.glGetUniformLocation(program, "sLookup");
            modeHandle = GLES20.glGetUniformLocation(program, "mode");
            disparityHandle = GLES20.glGetUniformLocation(program, "uDisparity");
            texCoordHandle = GLES20.glGetAttribLocation(program, "aTextureCoord");
            vrScaleHandle = GLES20.glGetUniformLocation(program, "vrScale");
            fScaleHandle = GLES20.glGetUniformLocation(program, "fScale");
            // A single error check after all the lookups catches any error pending from them. Only
            // uSTMatrix is treated as required.
            checkGlError("glGetUniformLocation uSTMatrix");
            if (stMatrixHandle == -1) {
                throw new RuntimeException("Could not get attrib location for uSTMatrix");
            }
            // GL_VIEWPORT fills x, y, width and height, so viewport[2] is the width used to size
            // the lookup.
            int[] viewport = new int[4];
            GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
            lookup = new StripeLookupTexture(viewport[2]);
            lastViewportWidth = viewport[2];
        }
    }

    @Override
    public final void draw(int mode) {
        System.currentTimeMillis();
        int[] viewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);

        // The lookup is rebuilt only when the width changes. For example, a width going from 1080
        // to 1920 triggers updateLookup(1920) once, and later frames at 1920 reuse it.
        if (lastViewportWidth != viewport[2]) {
            lookup.updateLookup(viewport[2]);
            lastViewportWidth = viewport[2];
        }

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        GLES20.glUseProgram(program);
        // The video goes on unit 0 and the lookup on unit 1, and each sampler uniform is set to
        // the matching unit number.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(textureHandle, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookup.textureId);
        GLES20.glUniform1i(lookupHandle, 1);

        positionBuffer.position(0);
        // Stride 3 * 4 = 12 bytes, one tightly packed xyz position per vertex.
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false,
                3 * 4, positionBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);

        // Stride 8 bytes is two floats; the full-frame coordinates feed aTextureCoord.
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, texBufferFull);
        GLES20.glEnableVertexAttribArray(texCoordHandle);

        GLES20.glUniform1i(modeHandle, mode);


        // Disparity is the SDK sample count divided by the viewport width; for example, 20 samples
        // at 1920 px gives about 0.0104. A width of 0 skips the uniform, so no infinite or NaN
        // value is sent.
        if (disparityHandle != -1) {
            if (viewport[2] != 0) {
                Log.d("MyRenderer", "disparity: " + sdk.getSampleCount() + ", " + "viewport[2]: " + viewport[2]);
                GLES20.glUniform1f(disparityHandle, (float) sdk.getSampleCount() / (float) (viewport[2]));
            }
        }

        // Source types not handled by the switch keep a ratio of 1.
        float displayRatio = 1f;
        SourceType sourceType = sdk.getSourceType();

        switch (sourceType) {
            case SRC_TYPE_TB_FULL:
                // The expression is evaluated left to right. With a 1920×1080 viewport and equal
                // SDK viewport X and Y, TB_FULL gives 0.5 × 1920 × 0.5 / 1080 ≈ 0.444, while
                // TB_HALF and BT drop the second 0.5 and give ≈ 0.889.
                displayRatio = (0.5f * (int) (viewport[2]) * 0.5f * sdk.getViewPortY() / sdk.getViewPortX() / viewport[3]);
                break;
            case SRC_TYPE_TB_HALF:
            case SRC_TYPE_BT:
                displayRatio = (0.5f * (int) (viewport[2]) * sdk.getViewPortY() / sdk.getViewPortX() / viewport[3]);
                break;
        }

        if (vrScaleHandle != -1) {
            GLES20.glUniform1f(vrScaleHandle, displayRatio);
        }
        if (fScaleHandle != -1) {
            // fScale is the product of the SDK's Y and X scale factors.
            GLES20.glUniform1f(fScaleHandle, sdk.getScaleY() * sdk.getScaleX());
        }

        Matrix.setIdentityM(mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(stMatrixHandle, 1, false, stMatrix, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);


        // The attribute arrays are disabled after drawing so they stay off for any later draw that
        // uses these indices.
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
    }

}
