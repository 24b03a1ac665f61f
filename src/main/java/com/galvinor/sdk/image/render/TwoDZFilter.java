/*
 * Draws one full-screen quad through a shader pair that is loaded and decrypted like the other
 * filters but has its own uniforms: two image samplers, explicit width and height, a depth factor,
 * a fixed far value and an integer mode. draw forwards five ints from mParams to renderFrame.
 * renderFrame builds the program on first use and takes the size from its arguments instead of
 * reading the viewport.
 */
package com.galvinor.sdk.image.render;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.galvinor.sdk.image.common.ShaderUtils;

import java.nio.FloatBuffer;

public class TwoDZFilter extends BaseFilter{
	private int positionLocation;
	private int textureLocation;
	private int texture2Location;
	private int widthLocation;
	private int heightLocation;
	private int factorLocation;
	private int farLocation;
	private int islrLocation;
	
	private int programId = -1;
	private Context context;
	TinyGridTexture shaderSource = null;
	
	public TwoDZFilter(){
		shaderSource = new TinyGridTexture();
	}
	
	/**
	 * No explicit super() call, but Java inserts one, so the loader and decryptor are still
	 * created.
	 */
	public TwoDZFilter(Context context) {
		shaderSource = new TinyGridTexture();
		this.context = context;
	}

	private void initProgram() {
		String vertexSource = pixelBuffer.loadResource("", "2DZ_3DV_VS.sh");
		vertexSource = textureSource.decrypt(vertexSource);
		String fragmentSource = pixelBuffer.loadResource("", "2DZ_3DV_FS.sh");
		fragmentSource = textureSource.decrypt(fragmentSource);
		programId = ShaderUtils.createProgram(vertexSource, fragmentSource);
		Log.d("","code_created2 :"+programId);
		if (programId == 0) {
			throw new RuntimeException("createProgram1 failed");
		}

		// Uniform names differ from the other filters: width, height, factor, sFar and islr
		// replace uWidth, uflag and uDisparity.
		positionLocation = GLES20.glGetAttribLocation(programId, "aPosition");
		textureLocation = GLES20.glGetUniformLocation(programId, "sTexture");
		texture2Location = GLES20.glGetUniformLocation(programId, "sTexture2");
		widthLocation=GLES20.glGetUniformLocation(programId, "width");
		heightLocation=GLES20.glGetUniformLocation(programId, "height");
		factorLocation=GLES20.glGetUniformLocation(programId, "factor");
		farLocation=GLES20.glGetUniformLocation(programId, "sFar");
		islrLocation=GLES20.glGetUniformLocation(programId, "islr");
	}

	public void renderFrame(FloatBuffer aPosition, int enable3dv,int value, int tb, int w,int h) {
		if (programId == -1) {
			initProgram();
		}
		GLES20.glUseProgram(programId);
		
	    // sTexture reads unit 0 and sTexture2 unit 1.
	    GLES20.glUniform1i(textureLocation, 0);
	    GLES20.glUniform1i(texture2Location, 1);
	    
	    // islr is 100 when 3D is off, 0 when tb is 1, and 1 otherwise. It is an int uniform,
	    // unlike the float uflag elsewhere.
	    if(enable3dv==0)
			GLES20.glUniform1i(islrLocation, 100);
		else if(tb==1)
			GLES20.glUniform1i(islrLocation, 0);
		else
			GLES20.glUniform1i(islrLocation, 1);
	    
	    // factor is ten times value; for example, value 3 gives 30.0. sFar is fixed at 128, and
	    // value is applied even when 3D is off.
	    float disparity=10.0f*value;
	    GLES20.glUniform1f(farLocation, 128.0f);
	    GLES20.glUniform1f(factorLocation, disparity);
	    // Width and height come from the caller, so they must match the size the shader expects;
	    // the viewport is not consulted.
	    GLES20.glUniform1f(widthLocation, w);
	    GLES20.glUniform1f(heightLocation, h);
		aPosition.position(0);
		// Three floats per vertex, 12-byte stride, four vertices read from index 0.
		GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 12, aPosition);
		GLES20.glEnableVertexAttribArray(positionLocation);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		GLES20.glDisableVertexAttribArray(positionLocation);
		GLES20.glFinish();
	}
	
	
	/**
	 * mParams needs at least five entries: enable flag, value, tb, width and height; slantParams
	 * is not read.
	 */
	@Override
	public void draw(FloatBuffer aPosition, int[] mParams,float[] slantParams) {
		renderFrame(aPosition, mParams[0], mParams[1],mParams[2], mParams[3],mParams[4]);
	}
	
}
