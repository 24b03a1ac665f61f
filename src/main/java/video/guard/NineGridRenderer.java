/*
 * Draws a full-screen quad that samples the inherited external video texture on unit 0 and a
 * StripeLookupTexture on unit 1, using shaders fetched from ShaderCache. The constructor fills
 * direct vertex buffers, links the program, looks up attribute and uniform locations, and sizes
 * the lookup texture to the current viewport width. draw rebuilds the lookup whenever that width
 * changes, then uploads mode, disparity and matrices and draws a triangle strip. Both steps issue
 * GL calls, so they need a current GL context on the calling thread.
 */
package video.guard;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class NineGridRenderer extends BaseRenderer {
    /**
     * The corners run bottom-left, bottom-right, top-left, top-right, so a 4-vertex triangle strip
     * covers clip space from -1 to 1.
     */
    private float vertexCoords[] = {
            -1.0f, -1.0f, 0.0f,
            1.0f, -1.0f, 0.0f,
            -1.0f, 1.0f, 0.0f,
            1.0f, 1.0f, 0.0f
    };

    /**
     * Covers the left half of the source (u from 0 to 0.5), in the same corner order as
     * vertexCoords.
     */
    float[] texCoordsLeft = {
            0f, 0f,
            0.5f, 0f,
            0f, 1f,
            0.5f, 1f};

    float[] texCoordsRight = {
            0.5f, 0f,
            1f, 0f,
            0.5f, 1f,
            1f, 1f};

    long startTime = 0;
    long lastTime = 0;
    long elapsed = 0;
    long interval = 100;
    int frameCount = 0;
    /**
     * A direct buffer in native byte order, 4 bytes per float, so GL can read it from native
     * memory. The 12 floats take 48 bytes.
     */
    private FloatBuffer positionBuffer = ByteBuffer.allocateDirect(
            vertexCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    FloatBuffer texCoordLeftBuffer;
    FloatBuffer texCoordRightBuffer;
    /**
     * Maps the whole texture (0 to 1) in the same corner order as the vertices. This is the
     * coordinate set that draw feeds to aTextureCoord.
     */
    static final float[] TEX_COORDS = {
            0f, 0f,
            1f, 0f,
            0f, 1f,
            1f, 1f
    };
    FloatBuffer texCoordBuffer;

    /**
     * The viewport width the lookup texture was last built for. draw compares it with the live
     * viewport width.
     */
    private int lastWidth;
    private int program;
    private int positionLoc;
    private int texCoordLLoc;
    private int texCoordRLoc;
    private int mvpLoc;
    private int stMatrixLoc;
    private int textureLoc;
    private int lookupLoc;
    private int modeLoc;
    private int disparityLoc;
    private int texCoordLoc;

    StripeLookupTexture lookup;

    public NineGridRenderer() {
        // put leaves the position at the end of the buffer, so it is rewound to 0 before GL reads
        // it.
        positionBuffer.put(vertexCoords).position(0);

        texCoordLeftBuffer = ByteBuffer.allocateDirect(texCoordsLeft.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        texCoordLeftBuffer.put(texCoordsLeft).position(0);

        texCoordRightBuffer = ByteBuffer.allocateDirect(texCoordsRight.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        texCoordRightBuffer.put(texCoordsRight).position(0);

        texCoordBuffer = ByteBuffer.allocateDirect(TEX_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        texCoordBuffer.put(TEX_COORDS).position(0);

        String vs = ShaderCache.getInstance().loadShader("NineGridLR0415", "v_");
        String ps = ShaderCache.getInstance().loadShader("NineGridLR0415", "f_");
        // A program of 0 skips every location lookup and lookup-texture creation, leaving all
        // locations at 0 and lookup null.
        program = createProgram(vs, ps);

        Log.d("", "code_created NineGridLR:" + program);

        if (program != 0) {
            positionLoc = GLES20.glGetAttribLocation(program, "aPosition");
            texCoordLLoc = GLES20.glGetAttribLocation(program, "aTextureCoordL");
            texCoordRLoc = GLES20.glGetAttribLocation(program, "aTextureCoordR");
            mvpLoc = GLES20.glGetUniformLocation(program, "uMVPMatrix");
            stMatrixLoc = GLES20.glGetUniformLocation(program, "uSTMatrix");
            textureLoc = GLES20.glGetUniformLocation(program, "sTexture");
            lookupLoc = GLES20.glGetUniformLocation(program, "sLookup");
            modeLoc = GLES20.glGetUniformLocation(program, "mode");
            disparityLoc = GLES20.glGetUniformLocation(program, "uDisparity");
            texCoordLoc = GLES20.glGetAttribLocation(program, "aTextureCoord");
            // Only a missing uSTMatrix is fatal. Other missing names come back as -1, and draw
            // tests disparityLoc for that case.
            checkGlError("glGetUniformLocation uSTMatrix");
            if (stMatrixLoc == -1) {
                throw new RuntimeException("Could not get attrib location for uSTMatrix");
            }
            int[] arr = new int[4];
            // GL_VIEWPORT returns x, y, width and height, so arr[2] is the width in pixels.
            GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, arr, 0);

            lookup = new StripeLookupTexture(arr[2]);
            lastWidth = arr[2];
        }
    }

    @Override
    public void draw(int mode) {
        int[] arr = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, arr, 0);
        // Rebuilds the stripe lookup only when the width changes, for example from 1080 to 1920
        // after a rotation.
        if (lastWidth != arr[2]) {
            lookup.updateLookup(arr[2]);
            lastWidth = arr[2];
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // textureId is inherited from BaseRenderer. The video is bound as an external OES texture
        // on unit 0, and sTexture is set to unit 0.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(textureLoc, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookup.textureId);
        GLES20.glUniform1i(lookupLoc, 1);
        positionBuffer.position(0);
        // A stride of 12 bytes is 3 floats of position. The texture coordinates below use 8 bytes,
        // which is 2 floats.
        GLES20.glVertexAttribPointer(positionLoc, 3, GLES20.GL_FLOAT, false,
                12, positionBuffer);
        GLES20.glEnableVertexAttribArray(positionLoc);

        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false,
                8, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glUniform1i(modeLoc, mode);
        if (disparityLoc != -1) {
            // The disparity is scaled by 1/500, so a value of 10 uploads 0.02. It is set only when
            // the shader declares uDisparity.
            GLES20.glUniform1f(disparityLoc, DisplayInfo.getDisparity() / 500f);
        }

        GLES20.glUniformMatrix4fv(mvpLoc, 1, false, DisplayInfo.getMvpMatrix(), 0);
        GLES20.glUniformMatrix4fv(stMatrixLoc, 1, false, stMatrix, 0);
        // Four strip vertices form the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Turns off both attribute arrays again, so they are not left enabled for whatever draws
        // next.
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
    }
}
