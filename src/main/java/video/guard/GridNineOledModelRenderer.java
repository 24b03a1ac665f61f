/*
 * Draws the external video texture as a full-viewport quad with the GridNineModel0314OLED shader,
 * adding per-frame slant, pitch and centre-view values plus four fixed 28-entry tables. The
 * constructor builds the tables, compiles the program and looks up locations, failing fast only
 * for the position, texture-coordinate and two matrix locations. setSize stores the size that draw
 * sends as uScreenSize and refreshes portraitParams. draw sends that size unswapped and, unlike
 * GridNineModelRenderer, resets the MVP matrix to identity each frame instead of taking it from
 * DisplayInfo.
 */
package video.guard;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.peldavex.sdk.video.ShaderUtils;

public final class GridNineOledModelRenderer extends BaseRenderer {
    private int program;
    private int positionLocation;
    private int texCoordLocation;
    private int mvpMatrixLocation;
    private int stMatrixLocation;
    private int modeLocation;
    private int pitchLocation;
    private int slantLocation;
    private int centerviewLocation;
    private int viewportLocation;
    private int screenSizeLocation;
    private int portraitLocation;
    private int pipe1ViewLocation;
    private int pipe2ViewLocation;
    private int percentagePipe1Location;
    private int percentagePipe2Location;
    private final int[] pipe1View;
    private final int[] pipe2View;
    private final float[] percentagePipe1;
    private final float[] percentagePipe2;
    private int width;
    private int height;

    public GridNineOledModelRenderer() {
        // Each table holds 28 entries, and draw uploads exactly 28 values from offset 0 of each,
        // so changing a table's length means changing that count too.
        this.pipe1View = new int[] { 5, 3, 3, 3, 3, 2, 2, 2, 2, 3, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5, 5, 6, 6, 7, 6, 7, 7, 5 };
        this.pipe2View = new int[] { 3, 3, 2, 2, 2, 2, 3, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5, 5, 6, 6, 6, 6, 7, 6, 7, 7, 5, 5 };
        this.percentagePipe1 = new float[] { 1.0f, 1.0f, 1.0f, 0.625f, 0.675f, 1.0f, 1.0f, 0.625f, 0.375f, 1.0f, 1.0f, 0.625f, 0.375f, 1.0f, 1.0f,
                0.625f, 0.375f, 1.0f, 1.0f, 0.625f, 0.375f, 1.0f, 1.0f, 0.325f, 1.0f, 1.0f, 1.0f, 1.0f };
        this.percentagePipe2 = new float[] { 1.0f, 1.0f, 0.375f, 0.375f, 1.0f, 1.0f, 0.375f, 0.625f, 1.0f, 1.0f, 0.375f, 0.625f, 1.0f, 1.0f, 0.375f,
                0.625f, 1.0f, 1.0f, 0.375f, 0.625f, 1.0f, 1.0f, 0.375f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f };
        
        this.program = ShaderUtils.createProgram(ShaderCache.getInstance().loadShader("GridNineModel0314OLED", "v_"),
        		ShaderCache.getInstance().loadShader("GridNineModel0314OLED", "f_"));
        // A zero program skips all lookups, leaving every location at 0.
        if (this.program != 0) {
            this.positionLocation = GLES20.glGetAttribLocation(this.program, "aPosition");
            this.checkGlError("glGetAttribLocation aPosition");
            if (this.positionLocation == -1) throw new RuntimeException("Could not get attrib location for aPosition");
            this.texCoordLocation = GLES20.glGetAttribLocation(this.program, "aTextureCoord");
            this.checkGlError("glGetAttribLocation aTextureCoord");
            if (this.texCoordLocation == -1) throw new RuntimeException("Could not get attrib location for aTextureCoord");
            this.mvpMatrixLocation = GLES20.glGetUniformLocation(this.program, "uMVPMatrix");
            this.checkGlError("glGetUniformLocation uMVPMatrix");
            if (this.mvpMatrixLocation == -1) throw new RuntimeException("Could not get attrib location for uMVPMatrix");
            this.stMatrixLocation = GLES20.glGetUniformLocation(this.program, "uSTMatrix");
            this.checkGlError("glGetUniformLocation uSTMatrix");
            if (this.stMatrixLocation == -1) throw new RuntimeException("Could not get attrib location for uSTMatrix");
            // From here on locations are not checked: a uniform missing from the shader yields -1,
            // and GLES ignores uploads to -1.
            this.modeLocation = GLES20.glGetUniformLocation(this.program, "mode");
            this.viewportLocation = GLES20.glGetUniformLocation(this.program, "uViewport");
            this.checkGlError("glGetUniformLocation uViewport");
            this.screenSizeLocation = GLES20.glGetUniformLocation(this.program, "uScreenSize");
            this.checkGlError("glGetUniformLocation uScreenSize");
            this.portraitLocation = GLES20.glGetUniformLocation(this.program, "uPortrait");
            this.checkGlError("glGetUniformLocation uPortrait");
            this.pitchLocation = GLES20.glGetUniformLocation(this.program, "pitch");
            this.slantLocation = GLES20.glGetUniformLocation(this.program, "slant");
            this.centerviewLocation = GLES20.glGetUniformLocation(this.program, "centerview");
            this.pipe1ViewLocation = GLES20.glGetUniformLocation(this.program, "pipe1_view");
            this.pipe2ViewLocation = GLES20.glGetUniformLocation(this.program, "pipe2_view");
            this.percentagePipe1Location = GLES20.glGetUniformLocation(this.program, "percentage_pipe1");
            this.percentagePipe2Location = GLES20.glGetUniformLocation(this.program, "percentage_pipe2");
        }
    }

    @Override
    public final void draw(final int mode) {
        final int[] viewportSizeArray = DisplayInfo.getViewport();
        // The viewport from DisplayInfo is both applied to GL and copied into floats for
        // uViewport.
        GLES20.glViewport(viewportSizeArray[0], viewportSizeArray[1], viewportSizeArray[2], viewportSizeArray[3]);
        Log.d("gaofeng>>>>>", "current mode>" + this.portraitParams);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glUseProgram(this.program);
        this.checkGlError("glUseProgram");
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureId);
        GLES20.glUniform1i(this.modeLocation, mode);
        final float[] viewport = new float[4];
        viewport[0] = viewportSizeArray[0];
        viewport[1] = viewportSizeArray[1];
        viewport[2] = viewportSizeArray[2];
        viewport[3] = viewportSizeArray[3];
        // Only uViewport, uScreenSize and uPortrait are guarded; the remaining uploads rely on
        // GLES ignoring location -1.
        if (this.viewportLocation != -1) GLES20.glUniform4fv(this.viewportLocation, 1, viewport, 0);
        // There is no portrait swap here: the size is sent exactly as given to setSize, and before
        // setSize it is 0 by 0.
        final float[] screenSize = { this.width, this.height };
        if (this.screenSizeLocation != -1) GLES20.glUniform2fv(this.screenSizeLocation, 1, screenSize, 0);
        if (this.portraitLocation != -1) GLES20.glUniform1f(this.portraitLocation, DisplayInfo.getPortrait());
        // The three parameters are fetched as strings and parsed every frame; a null value throws
        // NullPointerException and a non-numeric one throws NumberFormatException, aborting the
        // draw.
        final float slant = Float.parseFloat(DisplayInfo.getParam("slant"));
        final float pitch = Float.parseFloat(DisplayInfo.getParam("pitch"));
        final float ctView = Float.parseFloat(DisplayInfo.getParam("ctview"));
        GLES20.glUniform1f(this.slantLocation, slant);
        GLES20.glUniform1f(this.pitchLocation, pitch);
        GLES20.glUniform1f(this.centerviewLocation, ctView);
        GLES20.glUniform1iv(this.pipe1ViewLocation, 28, this.pipe1View, 0);
        GLES20.glUniform1iv(this.pipe2ViewLocation, 28, this.pipe2View, 0);
        GLES20.glUniform1fv(this.percentagePipe1Location, 28, this.percentagePipe1, 0);
        GLES20.glUniform1fv(this.percentagePipe2Location, 28, this.percentagePipe2, 0);
        this.vertexBuffer.position(0);
        // Twenty bytes per vertex is five floats: three position components followed by two
        // texture coordinates.
        GLES20.glVertexAttribPointer(this.positionLocation, 3, GLES20.GL_FLOAT, false, 20, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.positionLocation);
        this.vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(this.texCoordLocation, 2, GLES20.GL_FLOAT, false, 20, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordLocation);
        // The inherited mvpMatrix is overwritten with identity each frame, so any earlier
        // transform stored in it is discarded before upload.
        Matrix.setIdentityM(this.mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(this.mvpMatrixLocation, 1, false, this.mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(this.stMatrixLocation, 1, false, this.stMatrix, 0);
        // Mode 5 is GL_TRIANGLE_STRIP: four vertices form the quad.
        GLES20.glDrawArrays(5, 0, 4);
    }

    /**
     * Call once the surface size is known; it also re-reads portraitParams, which draw logs.
     */
    public final void setSize(final int width, final int height) {
        this.width = width;
        this.height = height;
        this.portraitParams = DisplayInfo.getPortraitParams();
    }
}
