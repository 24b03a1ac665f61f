/*
 * Renders a texture through the woven shader from ShaderLoader, drawn as an aspect-preserving quad
 * inside the current viewport. The constructor registers listeners that write into params, builds
 * the quad and texture-coordinate buffers, looks up shader locations, then calibrates params from
 * a device value or stored values. Each draw rebuilds the quad if the viewport size changed,
 * projects pixel coordinates orthographically and uploads only the uniforms the linked shader
 * exposes.
 */
package com.galvinor.sdk.image.render;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import com.galvinor.sdk.image.basic.ImageController;
import com.galvinor.sdk.image.basic.ParamsListener;
import com.galvinor.sdk.image.basic.ValueListener;
import com.galvinor.sdk.image.device.GtpValue;
import com.galvinor.sdk.image.device.GtpValueReader;
import com.galvinor.sdk.image.lib.ShaderLoader;
import com.galvinor.sdk.image.lib.ViewportUtil;
import com.galvinor.sdk.image.common.ParamsStore;
import com.galvinor.sdk.image.common.ThreeDParams;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SlantedWeaveRenderer extends GlRenderer {

	/**
	 * Shared with both listeners, which write into it; draw reads it on every frame to set the
	 * shader uniforms.
	 */
	ThreeDParams params = null;
	private int program;
	private int positionHandle;
	private int texCoordHandle;
	private int mvpMatrixHandle;
	private int pitchHandle;
	private int slantHandle;
	private int centerviewHandle;
	private int xtalkHandle;
	private int xtalkAltHandle = -1;
	private int filterwidthHandle;
	private int valueHandle = -1;
    private int strengthHandle = -1;
	private int portraitHandle;
	private int weavemodeHandle;
	private int vertexCount = 0;
	/**
	 * Together with cachedHeight, holds the viewport size the vertex buffer was last built for;
	 * draw compares against them to decide on a rebuild.
	 */
	private int cachedWidth;
	/**
	 * Viewport height the vertex buffer was last built for.
	 */
	private int cachedHeight;
	private float cachedSlant = 0;
	private float cachedPitch = 0;
	private float cachedCtview = 0;
	ValueListener intListener = new SlantedWeaveValueListener(this);
	ParamsListener paramsListener = new SlantedWeaveParamsListener(this);
	
	/**
	 * initTexCoords must run before initHandles, which records the viewport size the freshly built
	 * quad matches. For calibration, a device value lowers slant, raises pitch and centre view,
	 * and sets device ID 1. Otherwise, stored values with non-zero pitch and slant, plus their
	 * offsets, replace params; then prefs receives params and device ID 3 is set. An IOException
	 * is only printed.
	 */
	public SlantedWeaveRenderer() {
		params = prefs.getParams();
		prefs.addListener(paramsListener);
		prefs.setValueListener(intListener);
		initTexCoords();
		initHandles();
        try {
            ThreeDParams saveParams = (ThreeDParams) params.clone();
            prefs.setCurrentParams(saveParams);
			GtpValue lastval = GtpValueReader.read();
			if(lastval != null)
			{
				Log.d("", "offsetValue:"+lastval);
				params.slant -= lastval.slant;
				params.pitch += lastval.pitch;
				params.ctview += lastval.centView;
				prefs.applyParam("slant", ""+params.slant);
	            prefs.applyParam("pitch", ""+params.pitch);
	            prefs.applyParam("ctview", ""+params.ctview);
				prefs.setDeviceId(1);
			}
			else
			{
				ParamsStore store = new ParamsStore();
				ThreeDParams storedParams = store.load();
				if(storedParams != null && storedParams.pitch != 0 && storedParams.slant != 0){
	                prefs.setCurrentParams(storedParams);
	                params.pitch = storedParams.pitch;
	                params.slant = storedParams.slant;
	                params.ctview = storedParams.ctview;
	                params.offsetPitch = storedParams.offsetPitch;
	                params.offsetSlant = storedParams.offsetSlant;
	                params.offsetCtview = storedParams.offsetCtview;
	                params.pitch += params.offsetPitch;
	                params.slant += params.offsetSlant;
	                params.ctview += params.offsetCtview;
	                prefs.applyParam("slant", ""+params.slant);
	                prefs.applyParam("pitch", ""+params.pitch);
	                prefs.applyParam("ctview", ""+params.ctview);
				}
                prefs.setParams(params);
				prefs.setDeviceId(3);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Throws on the first pending GL error, naming op and the numeric code, and returns quietly
	 * when none is pending.
	 */
	private void checkGlError(String op) {
		int error;
		while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
			throw new RuntimeException(op + ": glError " + error);
		}
	}

    /**
     * Fits the GL image into the viewport (index 2 is width, index 3 is height), keeping its
     * aspect ratio and centring it. texWidth comes from getGlHeight and texHeight from getGlWidth.
     * Example: viewport 1000x1000, texWidth 500, texHeight 1000; since 1000*500 < 1000*1000, the
     * width is filled, newHeight is 500, topBias is 250, and y runs from 250 to 750. Returns x, y,
     * z for bottom-left, bottom-right, top-left and top-right, in pixels.
     */
    public static float[] computeFitQuad(int rgbwidth[]){
        ImageController inst = ImageController.getInstance("wz_image",false);
        float texWidth = 0 + inst.getGlHeight();
        float texHeight = 0 + inst.getGlWidth();
        float right,bottom,left,top;
        float leftBias=0,topBias=0;
        // Comparing cross-products avoids a division; true means the image is relatively wider
        // than the viewport, so it fills the width.
        if(rgbwidth[2]*texWidth < rgbwidth[3] * texHeight){
            right = rgbwidth[2];
            float newHeight = rgbwidth[2]*texWidth/texHeight;
            topBias = (rgbwidth[3]-newHeight) * 0.5f;
            top = rgbwidth[3] - topBias;
            bottom = topBias;
            left = 0;
        }
        else{
            top = rgbwidth[3];
            float newWidth = rgbwidth[3] * texHeight/texWidth;
            leftBias = (rgbwidth[2]-newWidth) * 0.5f;
            left = leftBias;
            right = rgbwidth[2] - leftBias;
            bottom = 0;
        }
        float res[] = {left,bottom,0,right,bottom,0,left,top,0,right,top,0};
       return res;
    }

    /**
     * Builds the fitted quad for the current viewport and a fixed texture-coordinate buffer. The
     * UV pairs follow the vertex order bottom-left, bottom-right, top-left, top-right, so v is 1
     * at the bottom and 0 at the top, which flips the image vertically.
     */
    public void initTexCoords() {
		vertexCount = 4;
		int[] rgbwidth = ViewportUtil.getViewport();
		initVertexBuffer(rgbwidth);
		float textureCoords[] = { 0, 1, 1, 1, 0, 0, 1, 0 };
		ByteBuffer texCoorVertexByteBuffer = ByteBuffer.allocateDirect(4 * textureCoords.length);
		texCoorVertexByteBuffer.order(ByteOrder.nativeOrder()); // 获得bytebuffer的顺序
		texCoordBuffer = texCoorVertexByteBuffer.asFloatBuffer();
		texCoordBuffer.put(textureCoords); // 向buffer中add数据
		texCoordBuffer.position(0); // 指定从那个地方开始读写，这里表示不偏移         
	}

    /**
     * weavemode goes straight to the shader's weavemode uniform. The orthographic matrix maps
     * pixel coordinates 0..width and 0..height to clip space, matching the units computeFitQuad
     * produces.
     */
    public void draw(int texture, int weavemode) {
    	
    	int[] rgbwidth = ViewportUtil.getViewport();
    	// A width or height change rebuilds the quad.
    	if(cachedWidth != rgbwidth[2] || cachedHeight != rgbwidth[3]){
    		initVertexBuffer(rgbwidth);
    		cachedWidth = rgbwidth[2];
    		cachedHeight = rgbwidth[3];
    	}
    	float[] mvpMatrix = new float[16];
    	
    	Log.d("WeaveRenderer", "SlantedWeaveRenderer1:"+params);
    	
		GLES20.glUseProgram(program);
		Matrix.orthoM(mvpMatrix, 0, 0, rgbwidth[2], 0, rgbwidth[3], -1, 1);
		GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0);
		// Both arrays are tightly packed: 12 bytes per position (three floats) and 8 bytes per UV
		// pair.
		GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 4 * 3, vertexBuffer);
		GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 4 * 2, texCoordBuffer);
		GLES20.glEnableVertexAttribArray(positionHandle);
		GLES20.glEnableVertexAttribArray(texCoordHandle);
		// Each uniform is sent only when its location is not -1, which is what GL returns for a
		// name the linked shader lacks or optimised out.
		if (pitchHandle != -1) {
			GLES20.glUniform1f(pitchHandle, params.pitch);
		}
		if (slantHandle != -1) {
			GLES20.glUniform1f(slantHandle, params.slant);
		}
		if (centerviewHandle != -1) {
			GLES20.glUniform1f(centerviewHandle, params.ctview);
		}
		if (xtalkHandle != -1) {
			GLES20.glUniform1f(xtalkHandle, params.xtalk);
		}
		if (xtalkAltHandle != -1) {
			GLES20.glUniform1f(xtalkAltHandle, params.xtalkScale);
		}
		if (filterwidthHandle != -1) {
			GLES20.glUniform1f(filterwidthHandle, params.xftw);
		}
		if (valueHandle != -1) {
			GLES20.glUniform1f(valueHandle, params.offsetScale);
		}
        if (strengthHandle != -1) {
            GLES20.glUniform1f(strengthHandle, params.scale);
        }
		if (portraitHandle != -1) {
			// portrait is sent with glUniform1i, so the shader must declare it as an int or bool.
			GLES20.glUniform1i(portraitHandle, params.portrait);
		}
		if (weavemodeHandle != -1) {
			GLES20.glUniform1i(weavemodeHandle, weavemode);
		}
		// The image is bound to texture unit 0; no sampler uniform is set here, so the shader's
		// sampler relies on its default of unit 0.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCount);
		GLES20.glFinish();
    }
    
    /**
     * Allocates a new 48-byte direct buffer for the 12 floats from computeFitQuad and rewinds it,
     * because put advances the position.
     */
    protected void initVertexBuffer(int rgbwidth[]){


    	float vertices[] = computeFitQuad(rgbwidth);
        int vertexBufferSize = vertices.length * 4;
        ByteBuffer vertexByteBuffer = ByteBuffer.allocateDirect(vertexBufferSize);
        vertexByteBuffer.order(ByteOrder.nativeOrder());
        vertexBuffer = vertexByteBuffer.asFloatBuffer();
        vertexBuffer.put(vertices); 
        vertexBuffer.position(0); 
    }
    
    /**
     * A program of 0 returns before any lookup. checkGlError follows only the first three lookups,
     * and it reacts to GL errors, not to a -1 location; the remaining uniforms may be -1, in which
     * case draw skips them.
     */
    public void initHandles() {
		program = ShaderLoader.createProgram();
		if (program == 0) {
			return;
		}
		positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
		checkGlError("glGetAttribLocation aPosition");
		texCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoor");
		checkGlError("glGetAttribLocation aTextureCoord");
		mvpMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
		checkGlError("glGetUniformLocation uMVPMatrix");
		pitchHandle = GLES20.glGetUniformLocation(program, "pitch");
		slantHandle = GLES20.glGetUniformLocation(program, "slant");
		centerviewHandle = GLES20.glGetUniformLocation(program, "centerview");
		xtalkHandle = GLES20.glGetUniformLocation(program, "xtalk_val");
		filterwidthHandle = GLES20.glGetUniformLocation(program,
				"filterwidth");
		portraitHandle = GLES20.glGetUniformLocation(program, "portrait");
		weavemodeHandle = GLES20.glGetUniformLocation(program, "weavemode");
		
		// Records the viewport the quad from initTexCoords was built for, so the first draw does
		// not rebuild it unless the size has changed.
		int[] rgbwidth = ViewportUtil.getViewport();
    	cachedWidth = rgbwidth[2];
    	cachedHeight = rgbwidth[3];
	}

}
