/*
 * Draws one full-screen quad through a shader program whose vertex and fragment sources are read
 * as UTF-8 text from the app assets, rather than through the inherited loader and decryptor. draw
 * unpacks mParams into renderFrame. On first use renderFrame compiles the program and caches its
 * locations, then it sets the samplers, half the viewport width, a mode flag and a disparity
 * before drawing. Every call needs a current GL context on the calling thread.
 */
package com.galvinor.sdk.image.render;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import com.galvinor.sdk.image.common.ShaderUtils;

import java.io.InputStream;
import java.nio.FloatBuffer;

import org.apache.http.util.EncodingUtils;

public class LrtFilter extends BaseFilter {
	private int positionLocation;
	private int textureLocation;
	private int texture2Location;
	private int disparityLocation;
	private int lookupLocation;
	private int widthLocation;
	private int flagLocation;

	/**
	 * -1 means the program has not been built yet. After a failed build the field keeps 0, so
	 * later frames do not retry.
	 */
	private int programId = -1;
	private Context context;

	public LrtFilter() {

	}
	/**
	 * readAsset opens assets through this context, and only this constructor sets it.
	 */
	public LrtFilter(Context cont) {
		super();
		this.context = cont;
	}

	private void initProgram() {
		String vertexSource = readAsset("LRT_3DV_VS.sh");
		String fragmentSource = readAsset("LRT_3DV_FS.sh");
		programId = ShaderUtils.createProgram(vertexSource, fragmentSource);
		Log.d("","code_created2 :"+programId);
		if (programId == 0) {
			throw new RuntimeException("createProgram1 failed");
		}

		positionLocation = GLES20.glGetAttribLocation(programId, "aPosition");
		textureLocation = GLES20.glGetUniformLocation(programId, "sTexture");
		texture2Location = GLES20.glGetUniformLocation(programId, "sTexture2");
		lookupLocation = GLES20.glGetUniformLocation(programId, "sLookup");
		flagLocation = GLES20.glGetUniformLocation(programId, "uflag");
		widthLocation = GLES20.glGetUniformLocation(programId, "uWidth");
		disparityLocation = GLES20.glGetUniformLocation(programId, "uDisparity");
	}

	/**
	 * Sizes the buffer from available() and decodes it as UTF-8. Any exception is printed and the
	 * result stays empty.
	 */
	public String readAsset(String name) {
		String res = "";
		InputStream is = null;
		try {
			is = context.getAssets().open(name);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return res;
	}


	public void renderFrame(FloatBuffer aPosition, int enable3dv, int depth, int tb) {
		if (programId == -1) {
			initProgram();
		}
		int[] mViewport =new int[4];
		GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, mViewport, 0);
		GLES20.glUseProgram(programId);

		// Binds sTexture, sTexture2 and sLookup to texture units 0, 1 and 2.
		GLES20.glUniform1i(textureLocation, 0);
		GLES20.glUniform1i(texture2Location, 1);
		GLES20.glUniform1i(lookupLocation, 2);
		GLES20.glUniform1f(widthLocation, mViewport[2]*0.5f);

		// With the effect off the flag is 200 and the disparity is 0. With it on, tb 1 gives 1 and
		// any other tb gives -1.
		if(enable3dv==0)
			GLES20.glUniform1f(flagLocation, 200f);
		else if(tb==1)
			GLES20.glUniform1f(flagLocation, 1f);
		else
			GLES20.glUniform1f(flagLocation, -1f);


		// With 3D on, depth 105 gives (105 - 5) / 500 = 0.2; depths below 5 give negative values.
		float disparity =(enable3dv==0) ?  0.0f : (depth -5.0f)/500.0f ;
		GLES20.glUniform1f(disparityLocation, disparity);
		aPosition.position(0);
		// Three floats per vertex with a 12-byte stride, so the four strip vertices need at least
		// 12 floats, starting at position 0.
		GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, 12, aPosition);
		GLES20.glEnableVertexAttribArray(positionLocation);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		GLES20.glDisableVertexAttribArray(positionLocation);
		GLES20.glFinish();

	}

	/**
	 * mParams must hold the enable flag, depth and tb in its first three slots; slantParams is not
	 * read here.
	 */
	@Override
	public void draw(FloatBuffer aPosition, int[] mParams, float[] slantParams) {
		renderFrame(aPosition, mParams[0], mParams[1], mParams[2]);
	}
}
