/*
 * Draws a four-vertex triangle strip from an external OES texture through one shader program,
 * built in the constructor from the GridNineModel0314PDF vertex and fragment sources. The
 * constructor looks up attribute and uniform locations once. Each draw applies the DisplayInfo
 * viewport, clears the screen and binds the texture. It then uploads the viewport, screen size,
 * orientation, both matrices, values derived from the slant and pitch display parameters, and
 * three fixed 28-entry tables. setSurfaceSize fills the size used for uScreenSize, so it should be
 * called before draw, and every GL call must run on the thread that owns the GL context.
 */
package video.guard;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import com.peldavex.sdk.video.ShaderUtils;

import java.nio.Buffer;

public final class GridNineRenderer extends BaseRenderer {
    /**
     * Linked program id. It is 0 when createProgram fails, and then the constructor looks up no
     * locations, so every handle below stays 0.
     */
    private int program;

    /**
     * Four of these are mandatory: the two attributes and the two matrices. The others may be -1
     * when the shader lacks that name, and GL ignores uniform uploads to location -1.
     */
    private int aPositionHandle;
    private int aTextureCoordHandle;
    private int uMVPMatrixHandle;
    private int uSTMatrixHandle;
    private int texRedHandle;
    private int modeHandle;
    private int viewportHandle;
    private int screenSizeHandle;
    private int portraitHandle;

    /**
     * Locations for the values computed from slant and pitch on each draw, and for the three
     * 28-entry tables.
     */
    private int modValueHandle;
    private int viewStepPixelHandle;
    private int viewR2bPixelHandle;
    private int viewR2gPixelHandle;
    private int viewStepLineHandle;
    private int pipe1ViewHandle;
    private int pipe2ViewHandle;
    private int percentagePipe1Handle;

    /**
     * Size last passed to setSurfaceSize; both are 0 until the first call.
     */
    private int surfaceWidth;
    private int surfaceHeight;

    /**
     * Parallel tables uploaded unchanged on every draw to pipe1_view, pipe2_view and
     * percentage_pipe1. Each must keep at least 28 entries, because the uploads pass a count of 28
     * at offset 0, and Android's array overloads throw IllegalArgumentException when fewer remain.
     */
    private final int[] pipe1Indices = new int[]{3,2,2,1,1,1,1,1,2,2,2,2,3,3,3,3,4,4,4,4,5,5,5,5,5,4,4,3};
    private final int[] pipe2Indices = new int[]{3,3,2,2,1,1,1,2,2,2,2,3,3,3,3,4,4,4,4,5,5,5,5,5,5,4,4,3};
    private final float[] pipeWeights = new float[]{1.f, 0.75f, 1.f, 0.75f, 1.f, 1.f, 1.f, 0.75f, 1.f, 1.f,
            1.f, 0.75f, 1.f, 1.f, 1.f, 0.75f, 1.f, 1.f, 1.f, 0.75f, 1.f, 1.f, 1.f, 1.f, 1.f, 1.f, 1.f, 1.f};

    /**
     * Builds the program immediately, so it needs a current GL context. A missing aPosition,
     * aTextureCoord, uMVPMatrix or uSTMatrix throws RuntimeException; every other location is
     * optional.
     */
    public GridNineRenderer() {
        ShaderCache shaderCache = ShaderCache.getInstance();
        String vertexSource = shaderCache.loadShader("GridNineModel0314PDF", "v_");
        String fragmentSource = shaderCache.loadShader("GridNineModel0314PDF", "f_");
        program = ShaderUtils.createProgram(vertexSource, fragmentSource);
        if (program != 0) {
            aPositionHandle = GLES20.glGetAttribLocation(program, "aPosition");
            checkGlError("glGetAttribLocation aPosition");
            if (aPositionHandle == -1) {
                throw new RuntimeException("Could not get attrib location for aPosition");
            }

            aTextureCoordHandle = GLES20.glGetAttribLocation(program, "aTextureCoord");
            checkGlError("glGetAttribLocation aTextureCoord");
            if (aTextureCoordHandle == -1) {
                throw new RuntimeException("Could not get attrib location for aTextureCoord");
            }

            uMVPMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
            checkGlError("glGetUniformLocation uMVPMatrix");
            if (uMVPMatrixHandle == -1) {
                throw new RuntimeException("Could not get attrib location for uMVPMatrix");
            }

            uSTMatrixHandle = GLES20.glGetUniformLocation(program, "uSTMatrix");
            checkGlError("glGetUniformLocation uSTMatrix");
            if (uSTMatrixHandle == -1) {
                throw new RuntimeException("Could not get attrib location for uSTMatrix");
            }

            texRedHandle = GLES20.glGetUniformLocation(program, "tex_red");
            checkGlError("glGetUniformLocation tex_red");

            modeHandle = GLES20.glGetUniformLocation(program, "mode");

            viewportHandle = GLES20.glGetUniformLocation(program, "uViewport");
            checkGlError("glGetUniformLocation uViewport");
            screenSizeHandle = GLES20.glGetUniformLocation(program, "uScreenSize");
            checkGlError("glGetUniformLocation uScreenSize");
            portraitHandle = GLES20.glGetUniformLocation(program, "uPortrait");
            checkGlError("glGetUniformLocation uPortrait");

            modValueHandle = GLES20.glGetUniformLocation(program, "mod_value");
            viewStepPixelHandle = GLES20.glGetUniformLocation(program, "view_step_pixel");
            viewR2bPixelHandle = GLES20.glGetUniformLocation(program, "view_r2b_pixel");
            viewR2gPixelHandle = GLES20.glGetUniformLocation(program, "view_r2g_pixel");
            viewStepLineHandle = GLES20.glGetUniformLocation(program, "view_step_line");
            pipe1ViewHandle = GLES20.glGetUniformLocation(program, "pipe1_view");
            pipe2ViewHandle = GLES20.glGetUniformLocation(program, "pipe2_view");
            percentagePipe1Handle = GLES20.glGetUniformLocation(program, "percentage_pipe1");

        }
    }

    @Override
    public void draw(int mode) {

        // Viewport as x, y, width, height. It is both applied with glViewport and uploaded below
        // as the uViewport vec4.
        int[] vp = DisplayInfo.getViewport();

        GLES20.glViewport(vp[0], vp[1], vp[2], vp[3]);

        Log.d("jdoe>>>>>", "current mode>" + portraitParams);

        GLES20.glClearColor(0.f, 0.f, 0.f, 1.f);
        GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);

        //glUseProgram
        GLES20.glUseProgram(program);
        checkGlError("glUseProgram");

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The video frame is sampled from texture unit 0; textureId and stMatrix are inherited
        // state.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);

        if (texRedHandle != -1) {
            GLES20.glUniform1i(texRedHandle, 1);
        }

        // Uploaded unchanged. When this is VideoRenderer's main renderer, it only calls draw with
        // 1 or 4.
        GLES20.glUniform1i(modeHandle, mode);


        {
            float[] vp_f = new float[4];
            vp_f[0] = vp[0];
            vp_f[1] = vp[1];
            vp_f[2] = vp[2];
            vp_f[3] = vp[3];
            if(viewportHandle != -1) {
                GLES20.glUniform4fv(viewportHandle, 1, vp_f, 0);
            }

            float[] screenSize = new float[2];
            // Reads the stored surface size rather than DisplayInfo, so the upload is 0 by 0 until
            // setSurfaceSize has run.
            screenSize[0] = surfaceWidth;
            screenSize[1] = surfaceHeight;
            // When getPortrait() returns 1, width and height are swapped before upload. The same
            // value is also uploaded as uPortrait.
            if (DisplayInfo.getPortrait() == 1) {
                screenSize[0] = surfaceHeight;
                screenSize[1] = surfaceWidth;
            }
            if(screenSizeHandle != -1) {
                GLES20.glUniform2fv(screenSizeHandle, 1, screenSize, 0);
            }

            if(portraitHandle != -1) {
                GLES20.glUniform1f(portraitHandle, DisplayInfo.getPortrait());
            }
        }

        ((Buffer) vertexBuffer).position(0);
        // vertexBuffer holds interleaved vertices of five floats each, a 20-byte stride.
        // position(0) starts the three position floats, and position(3) below starts the two
        // texture coordinates. The buffer position must be set before each pointer call, because
        // Android's binding reads the offset from it at that moment.
        GLES20.glVertexAttribPointer(aPositionHandle, 3, GLES20.GL_FLOAT, false,
                20, vertexBuffer);
        GLES20.glEnableVertexAttribArray(aPositionHandle);

        ((Buffer) vertexBuffer).position(3);
        GLES20.glVertexAttribPointer(aTextureCoordHandle, 2, GLES20.GL_FLOAT, false,
                20, vertexBuffer);
        GLES20.glEnableVertexAttribArray(aTextureCoordHandle);

        GLES20.glUniformMatrix4fv(uMVPMatrixHandle, 1, false, DisplayInfo.getMvpMatrix(), 0);
        GLES20.glUniformMatrix4fv(uSTMatrixHandle, 1, false, stMatrix, 0);

        // Both parameters are parsed on every draw. Float.parseFloat throws NullPointerException
        // for a null string and NumberFormatException for a non-numeric one.
        float mSlant = Float.parseFloat(DisplayInfo.getParam("slant"));
        float mPitch = Float.parseFloat(DisplayInfo.getParam("pitch"));
        // Defaults kept when pitch is zero or negative: view_step_pixel is 18 and view_step_line
        // is 3. calR2Bias is then floor(18/3) = 6, giving view_r2g_pixel 6 and view_r2b_pixel 12.
        float calSlant = 3.f;
        float calPitch = 18.f;
        float calR2Bias = (float) Math.floor(calPitch/3.f);
        float mod_value = 28.f;
        // Example: pitch 6 and slant -1 give calPitch 84/6 = 14 and calSlant 28*(-1)/6 ≈ -4.67,
        // which is raised to ≈ 23.33. calR2Bias is floor(14/3) = 4, so view_r2b_pixel is 8 and
        // view_r2g_pixel is 4.
        if(mPitch > 0.f)
        {
            calPitch = 84.f / mPitch;  // 3 * 28
            calSlant = 28.f * mSlant / mPitch;
            // Only one 28 is added, so a ratio below -28 remains negative after this step.
            if(calSlant < 0)
            {
                calSlant += 28.f;
            }


            calR2Bias = (float)Math.floor(calPitch / 3.f);
        }

        Log.d("ZYX", "slant: " + mSlant +  ", pitch:" + mPitch
                + ", calslant: " + calSlant/calPitch * 3.f + ", calpith: " + 28.f/calPitch * 3.f + ", view_step_pixel: " + calPitch + ", view_step_line: " + calSlant);

        GLES20.glUniform1f(modValueHandle, mod_value);
        GLES20.glUniform1f(viewStepPixelHandle, calPitch);
        GLES20.glUniform1f(viewR2bPixelHandle, 2.f * calR2Bias);
        GLES20.glUniform1f(viewR2gPixelHandle, calR2Bias);
        GLES20.glUniform1f(viewStepLineHandle, calSlant);
        GLES20.glUniform1iv(pipe1ViewHandle, 28, pipe1Indices, 0);
        GLES20.glUniform1iv(pipe2ViewHandle, 28, pipe2Indices, 0);
        GLES20.glUniform1fv(percentagePipe1Handle, 28, pipeWeights, 0);

        // The quad is drawn as four vertices in a triangle strip.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Called from VideoRenderer.onSurfaceChanged when this is the main renderer; the values take
     * effect on the next draw.
     */
    public void setSurfaceSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }
}
