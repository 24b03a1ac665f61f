/*
 * Draws the external video texture as a full-viewport quad through the GridNineModel0314 shader
 * pair and prepares a per-surface texture for a VideoFrameEncoder. The constructor compiles the
 * program and resolves its attribute and uniform locations, so it must run with a current GLES
 * context. createSurface fixes the landscape-normalised size, and draw reads viewport, orientation
 * and MVP matrix from DisplayInfo every frame. The texture id, vertex buffer, ST matrix and
 * portraitParams come from BaseRenderer.
 */
package video.guard;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import com.peldavex.sdk.video.ShaderUtils;

import java.nio.ByteBuffer;

public final class GridNineModelRenderer extends BaseRenderer {
    private int program;
    private int positionLocation;
    private int texCoordLocation;
    private int mvpMatrixLocation;
    private int stMatrixLocation;
    private boolean initialized;
    private int texRedLocation;
    private int modeLocation;
    private int viewportLocation;
    private int screenSizeLocation;
    private int portraitLocation;
    private int width;
    private int height;
    private int maxSide;
    private int minSide;
    public int renderMode;
    public int offsetX;
    public int offsetY;

    public GridNineModelRenderer() {
        this.initialized = false;
        this.renderMode = 0;
        this.offsetX = 0;
        this.offsetY = 0;
        
		this.program = ShaderUtils.createProgram(ShaderCache
				.getInstance().loadShader("GridNineModel0314", "v_"),
				ShaderCache.getInstance().loadShader("GridNineModel0314", "f_"));
        // When program creation returns 0, no locations are looked up and all keep their default
        // 0.
        if (this.program != 0) {
            this.positionLocation = GLES20.glGetAttribLocation(this.program, "aPosition");
            this.checkGlError("glGetAttribLocation aPosition");
            if (this.positionLocation == -1) {
                throw new RuntimeException("Could not get attrib location for aPosition");
            }
            this.texCoordLocation = GLES20.glGetAttribLocation(this.program, "aTextureCoord");
            this.checkGlError("glGetAttribLocation aTextureCoord");
            if (this.texCoordLocation == -1) {
                throw new RuntimeException("Could not get attrib location for aTextureCoord");
            }
            
            this.mvpMatrixLocation = GLES20.glGetUniformLocation(this.program, "uMVPMatrix");
            this.checkGlError("glGetUniformLocation uMVPMatrix");
            if (this.mvpMatrixLocation == -1) {
                throw new RuntimeException("Could not get attrib location for uMVPMatrix");
            }
            this.stMatrixLocation = GLES20.glGetUniformLocation(this.program, "uSTMatrix");
            this.checkGlError("glGetUniformLocation uSTMatrix");
            if (this.stMatrixLocation == -1) {
                throw new RuntimeException("Could not get attrib location for uSTMatrix");
            }
            this.texRedLocation = GLES20.glGetUniformLocation(this.program, "tex_red");
            this.checkGlError("glGetUniformLocation tex_red");
            if (this.texRedLocation == -1) {
                throw new RuntimeException("Could not get attrib location for tex_red");
            }
        
            // mode, uViewport and uPortrait may be absent from the shader and stay -1; draw guards
            // the last two, and GLES ignores uploads to location -1.
            this.modeLocation = GLES20.glGetUniformLocation(this.program, "mode");
            this.viewportLocation = GLES20.glGetUniformLocation(this.program, "uViewport");
            this.checkGlError("glGetUniformLocation uViewport");
            this.screenSizeLocation = GLES20.glGetUniformLocation(this.program, "uScreenSize");
            this.checkGlError("glGetUniformLocation uScreenSize");
            if (this.screenSizeLocation == -1) {
                throw new RuntimeException("Could not get attrib location for uScreenSize");
            }
            this.portraitLocation = GLES20.glGetUniformLocation(this.program, "uPortrait");
            this.checkGlError("glGetUniformLocation uPortrait");
        }
    }

    @Override
    public final void draw(final int mode) {
        final int[] viewportRect = DisplayInfo.getViewport();
        GLES20.glViewport(viewportRect[0], viewportRect[1], viewportRect[2], viewportRect[3]);
        Log.d("gaofeng>>>>>", "current mode>" + this.portraitParams);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glUseProgram(this.program);
        this.checkGlError("glUseProgram");
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureId);
        GLES20.glUniform1i(this.texRedLocation, 1);
        GLES20.glUniform1i(this.modeLocation, mode);
        // glUniform4fv takes floats, so the integer viewport from DisplayInfo is copied element by
        // element.
        final float[] viewport = new float[4];
        viewport[0] = viewportRect[0];
        viewport[1] = viewportRect[1];
        viewport[2] = viewportRect[2];
        viewport[3] = viewportRect[3];
        if (this.viewportLocation != -1) {
        	GLES20.glUniform4fv(this.viewportLocation, 1, viewport, 0);
        }
        final float[] screenSize = {this.width, this.height};
        // width and height are stored as long side then short side; in portrait they are swapped
        // back, so a 1920 by 1080 surface sends 1080, 1920.
        if (DisplayInfo.getPortrait() == 1) {
            screenSize[0] = this.height;
            screenSize[1] = this.width;
        }
        GLES20.glUniform2fv(this.screenSizeLocation, 1, screenSize, 0);
        if (this.portraitLocation != -1) {
        	GLES20.glUniform1f(this.portraitLocation, DisplayInfo.getPortrait());
        }
        // Interleaved vertex data: position at offset 0, texture coordinate at offset 3
        this.vertexBuffer.position(0);
        // The stride of 20 bytes covers five 4-byte floats per vertex: three for position, two for
        // the texture coordinate.
        GLES20.glVertexAttribPointer(this.positionLocation, 3, GLES20.GL_FLOAT, false, 20, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.positionLocation);
        this.vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(this.texCoordLocation, 2, GLES20.GL_FLOAT, false, 20, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordLocation);
        GLES20.glUniformMatrix4fv(this.mvpMatrixLocation, 1, false, DisplayInfo.getMvpMatrix(), 0);
        GLES20.glUniformMatrix4fv(this.stMatrixLocation, 1, false, this.stMatrix, 0);
        
        // Mode 5 is GL_TRIANGLE_STRIP, so four vertices draw the quad as two triangles.
        GLES20.glDrawArrays(5, 0, 4);
    }

    /**
     * Clears initialized and stores the surface size with the longer side as width. It then asks
     * TextureStore for a texture keyed by size, slant, pitch, packed channel order and pixel
     * orientation. A stored texture is uploaded to a new encoder; otherwise the encoder builds
     * one.
     */
    public final void createSurface(int surfaceWidth, int surfaceHeight, Context context) {
        this.initialized = false;
        this.width = surfaceWidth;
        this.maxSide = surfaceWidth;
        this.height = surfaceHeight;
        this.minSide = surfaceHeight;
        
        // For a 1080 by 1920 surface this yields maxSide 1920 and minSide 1080, so width becomes
        // 1920 and height 1080.
        if (surfaceWidth < surfaceHeight) {
            this.maxSide = surfaceHeight;
            this.minSide = surfaceWidth;
        }
        
        this.width = this.maxSide;
        this.height = this.minSide;
        this.portraitParams = DisplayInfo.getPortraitParams();
        VideoFrameEncoder videoFrameEncoder = new VideoFrameEncoder();
        videoFrameEncoder.setContext(context);
        
        // portraitParams is read from DisplayInfo again if the first read returned null; if it
        // stays null, the slant and pitch reads below throw NullPointerException.
        if (this.portraitParams == null) {
            this.portraitParams = DisplayInfo.getPortraitParams();
        }
        int portrait = DisplayInfo.getPixelPortrait();
        videoFrameEncoder.setOrientation(portrait);
        
        float[] channelOrder = DisplayInfo.getChannelOrder();
        int channOrder = (int) channelOrder[0];
        int channOrder1 = (int) channelOrder[1];
        int channOrder2 = (int) channelOrder[2];
        // Packs the three channel indices as decimal digits, e.g. 2, 1, 0 gives 210; the packing
        // stays unambiguous only while each index is below 10.
        int channOrder3 = channOrder * 100 + channOrder1 * 10 + channOrder2;
        videoFrameEncoder.setChannelOrder(channOrder, channOrder1, channOrder2);
        
        Log.d("", "createSurface: pixelPortrait: " + portrait + ", order: " + channOrder3);
        // Slant and pitch are scaled by 10000 and truncated to int, so a slant of 0.5 becomes 5000
        // in the lookup key.
        ByteBuffer texture = TextureStore.readTexture(this.width, this.height,
        		(int) (this.portraitParams.slant * 10000.0f),
        		(int) (10000.0f * this.portraitParams.pitch), channOrder3, portrait);
        if (texture != null) {
        	videoFrameEncoder.uploadFrame(texture, this.width, this.height);
        } else {
        	videoFrameEncoder.buildTexture(this.width, this.height);
        }
    }
}
