/*
 * Draws one bitmap as a screen-filling textured quad through a shader program whose shaders are
 * loaded by a native call, feeding the display parameters (pitch, slant and the rest) to it on
 * every frame. On the GL thread, updateGeometry builds the quad for the surface's aspect ratio,
 * createProgram links the program and finds its attribute and uniform locations, and
 * updateProjection sets the camera; uploadTexture then fills the texture and draw renders it. draw
 * needs all of these done first, since it reads the vertex buffer, locations and matrices they
 * set. Parameters, mode, type and matrices are static, so every instance shares them.
 */
package com.valrarix.image.render.shader;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;

import com.valrarix.api.IK3DCallBack;
import com.valrarix.image.render.core.RenderBackend;
import com.valrarix.jni.WZRenderLibNative;
import com.valrarix.logging.DebugLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Lenticular renderer implementation backed by OpenGL shaders.
 *
 * <p><b>Concurrency:</b> all GL-related calls (texture upload, draw, shader link, etc.)
 * must be executed on the GL thread. This implementation itself does not enforce
 * a specific concurrency model beyond what the caller provides.</p>
 */
public final class LenticularRenderer implements RenderBackend {

	private static String logTag = "WZRendererLib";
	/**
	 * Static like the other parameters, so the mode set here or via the "mode" key applies to
	 * every instance.
	 */
	private static int renderMode;

	private static String label = "";
	private static String ext = "";

	// Default values; can be updated via setParameter
	private static int portrait = 0;
	private static double pitch = 5.566659927368164d;
	private static double slant = 2.1440000534057617d;
	private static double xtalk = 30.0D;
	private static double centerview = 17.0d;
	private static double filterwidth = 0.13570000231266022;
	private static int rendertype;
	private static double bars = 0.0d;

	// OpenGL ID
	private int mTextureID;
	/**
	 * 0 means no linked program.
	 */
	private int mProgram;
	private SurfaceTexture mSurfaceTexture;

	private int muMVPMatrixHandle;
	private int maPositionHandle;
	private int maTextureHandle;

	private int mPitchHandle;
	private int mSlantHandle;
	private int mCenterHandle;
	private int mXtalkHandle;
	private int mFilterHandle;
	private int mPortraitHandle;
	private int mRenderModeHandle;
	private int mRenderTypeHandle;
	private int mBarsHandle;

	/**
	 * Interleaved quad vertices built by updateGeometry; null before its first call, so draw must
	 * not run earlier.
	 */
	private FloatBuffer tmp_buffer;

	private static float[] mViewMatrix = new float[16];
	private static float[] mMVPMatrix = new float[16];
	private static float[] mProjMatrix = new float[16];
	private static float[] mMMatrix = new float[16];

	private IK3DCallBack callback;

	/**
	 * Reads one error flag and throws with the operation name and GL error code, stopping the
	 * current setup or frame.
	 */
	private static void checkGlError(String op) {
		int error = GLES20.glGetError();
		if (error != GLES20.GL_NO_ERROR) {
			String msg = op + ": glError " + error;
			throw new RuntimeException(msg);
		}
	}

	@Override
	public void createProgram() {
		// Only a program valid in the current context is deleted; an id from a lost context is
		// just dropped.
		if (mProgram != 0 && GLES20.glIsProgram(mProgram)) {
			GLES20.glDeleteProgram(mProgram);
		}
		mProgram = 0;
		// No compile status is checked here; a shader that failed to compile shows up as a link
		// failure below.
		int vertexShader = WZRenderLibNative.loadImageShader(GLES20.GL_VERTEX_SHADER);
		int fragmentShader = WZRenderLibNative.loadImageShader(GLES20.GL_FRAGMENT_SHADER);
		int program = GLES20.glCreateProgram();
		if (program != 0) {
			GLES20.glAttachShader(program, vertexShader);
			checkGlError("glAttachShader");
			GLES20.glAttachShader(program, fragmentShader);
			checkGlError("glAttachShader");
			GLES20.glLinkProgram(program);
			int[] linkStatus = new int[1];
			GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
			GLES20.glGetShaderSource(1);
			GLES20.glGetShaderSource(2);
			// On link failure the program is deleted and 0 is kept, so the location checks below
			// throw.
			if (linkStatus[0] != GLES20.GL_TRUE) {
				Log.e(logTag, "Could not link program: ");
				Log.e(logTag, GLES20.glGetProgramInfoLog(program));
				GLES20.glDeleteProgram(program);
				program = 0;
			}
		}
		GLES20.glDeleteShader(vertexShader);
		GLES20.glDeleteShader(fragmentShader);
		mProgram = program;

		muMVPMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
		checkGlError("glGetUniformLocation uMVPMatrix");

		// The matrix uniform and both attributes are required, so a missing one throws; the
		// display uniforms below are optional and draw skips any whose location is -1.
		if (muMVPMatrixHandle == -1) {
			throw new RuntimeException("Could not get attrib location for uMVPMatrix");
		}

		maPositionHandle = GLES20.glGetAttribLocation(program, "aPosition");
		checkGlError("glGetAttribLocation aPosition");
		if (maPositionHandle == -1) {
			throw new RuntimeException("Could not get attrib location for aPosition");
		}
		maTextureHandle = GLES20.glGetAttribLocation(program, "aTextureCoord");
		checkGlError("glGetAttribLocation aTextureCoord");
		if (maTextureHandle == -1) {
			throw new RuntimeException("Could not get attrib location for aTextureCoord");
		}
		checkGlError("glGetUniformLocation uCRatio");
		if (muMVPMatrixHandle == -1) {
			throw new RuntimeException("Could not get attrib location for uCRatio");
		}

		mPitchHandle = GLES20.glGetUniformLocation(program, "pitch");
		checkGlError("glGetUniformLocation pitch");

		mSlantHandle = GLES20.glGetUniformLocation(program, "slant");
		checkGlError("glGetUniformLocation pitch");

		mCenterHandle = GLES20.glGetUniformLocation(program, "centerview");
		checkGlError("glGetUniformLocation centerview");

		mXtalkHandle = GLES20.glGetUniformLocation(program, "xtalk_val");
		checkGlError("glGetUniformLocation xtalk_val");
		mFilterHandle = GLES20.glGetUniformLocation(program, "filterwidth");
		checkGlError("glGetUniformLocation filterwidth");

		mPortraitHandle = GLES20.glGetUniformLocation(program, "portrait");
		checkGlError("glGetUniformLocation portrait");

		mRenderModeHandle = GLES20.glGetUniformLocation(program, "rendermode");
		checkGlError("glGetUniformLocation rendermode");

		mRenderTypeHandle = GLES20.glGetUniformLocation(program, "rendertype");
		checkGlError("glGetUniformLocation rendertype");

		mBarsHandle = GLES20.glGetUniformLocation(program, "bars");
		checkGlError("glGetUniformLocation bars");

		// The program stays in use and both attribute arrays stay enabled, which draw relies on
		// since it never binds the program itself.
		GLES20.glUseProgram(program);
		checkGlError("glUseProgram");

		GLES20.glEnableVertexAttribArray(maPositionHandle);
		GLES20.glEnableVertexAttribArray(maTextureHandle);
	}

	@Override
	public void setRenderMode(int renderMode) {
		LenticularRenderer.renderMode = renderMode;
	}

	@Override
	public void updateGeometry(int width, int height) {
		// Example: a 1080x1920 surface gives w2h 0.5625, so the quad spans x -0.5625..0.5625 and y
		// -1..1, matching the frustum from updateProjection at the eye's distance 2, so the quad
		// fills the viewport.
		float w2h = (float) width / (float) height;

		/*
		Triangle strip:
		Vertex A: {-1.0, -1.0, 0.0, 0.0, 1.0}
		Vertex B: {1.0, -1.0, 0.0, 1.0, 1.0}
		Vertex C: {-1.0, 1.0, 0.0, 0.0, 0.0}
		Vertex D: {1.0, 1.0, 0.0, 1.0, 0.0}

		Structure of a single vertex
		{x,y,z,u,v}
		x, y, z - position in 3-dimensional space {x, y, z} – the z coordinate will always be 0
		u,v - Texture coordinates in 2-dimensional space – {0, 0} is the top left corner
		*/

		float fillWidth = 1.0f * w2h;
		float fillHeight = 1.0f;

		// Texture v is 1 at the bottom edge and 0 at the top, so the bitmap's first row, uploaded
		// at v 0, shows at the top of the screen.
		float[] triangleStrip =
				{                    // X,Y,Z        U,V
						-fillWidth, -fillHeight, 0.0f, 0.0f, 1.0f,  // A
						fillWidth, -fillHeight, 0.0f, 1.0f, 1.0f,   // B
						-fillWidth, fillHeight, 0.0f, 0.0f, 0.0f,   // C
						fillWidth, fillHeight, 0.0f, 1.0f, 0.0f     // D
				};

		// 20 floats of 4 bytes give 80 bytes; GL reads the direct buffer in native byte order, and
		// put leaves the position at the end, so it is rewound.
		tmp_buffer = ByteBuffer.allocateDirect(triangleStrip.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		tmp_buffer.put(triangleStrip).position(0);

		Matrix.setIdentityM(mMMatrix, 0);

		// With a callback set, this blocks the calling thread (the GL thread when reached through
		// onSurfaceChanged) for 800 ms, then calls onComplete there; an interrupt is only printed
		// and onComplete still runs.
		if (callback != null) {
			try {
				Thread.sleep(800);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			callback.onComplete();
		}
	}

	@Override
	public void uploadTexture(Bitmap bm) {
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		GLES20.glDisable(GLES20.GL_CULL_FACE);

		// The texture is created on the first upload, and again when its id is not valid in the
		// current context; later uploads reuse it and rely on draw() having left it bound.
		if (mTextureID == 0 || !GLES20.glIsTexture(mTextureID)) {
			int[] textures = new int[1];
			GLES20.glGenTextures(1, textures, 0);
			mTextureID = textures[0];
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureID);
			checkGlError("glBindTexture mTextureID");

			// No mipmaps are uploaded, so a non-mipmap minifying filter keeps the texture
			// complete; clamp-to-edge also lets GLES 2.0 sample bitmaps whose sides are not powers
			// of two.
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
					GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
					GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
					GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D,
					GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
			checkGlError("glTexParameteri mTextureID");
			// getSurfaceTexture returns null until this first runs.
			mSurfaceTexture = new SurfaceTexture(mTextureID);
		}

		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bm, 0);
	}

	@Override
	public void setCallback(IK3DCallBack call) {
		this.callback = call;
	}

	@Override
	public void setParameter(String key, String value) {
		// Keys are case-sensitive and unknown keys are ignored; a value that does not parse throws
		// NumberFormatException, and a null key throws NullPointerException. New values reach the
		// shader on the next draw.
		switch (key) {
			case "mode":
				renderMode = Integer.parseInt(value);
				DebugLog.debug(logTag, "mRenderMode=" + renderMode);
				break;
			case "portrait":
				portrait = Integer.parseInt(value);
				DebugLog.debug(logTag, "mPortrait=" + portrait);
				break;
			// A second key for the same portrait value.
			case "port":
				portrait = Integer.parseInt(value);
				DebugLog.debug(logTag, "mPortrait=" + portrait);
				break;
			case "pitch":
				pitch = Double.parseDouble(value);
				DebugLog.debug(logTag, "mPitch=" + pitch);
				break;
			case "slant":
				slant = Double.parseDouble(value);
				DebugLog.debug(logTag, "mSlant=" + slant);
				break;
			case "xtalk":
				xtalk = Double.parseDouble(value);
				DebugLog.debug(logTag, "mXtalk=" + xtalk);
				break;
			case "filterwidth":
				filterwidth = Double.parseDouble(value);
				DebugLog.debug(logTag, "mFilterwidth=" + filterwidth);
				break;
			case "ctview":
				centerview = Double.parseDouble(value);
				DebugLog.debug(logTag, "mCenterview=" + centerview);
				break;
			case "pattern":
				bars = Double.parseDouble(value);
				DebugLog.debug(logTag, "mBars=" + bars);
				break;
		}
	}

	@Override
	public void draw() {
		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		// Rebinding here each frame also leaves the texture bound for the next uploadTexture call.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureID);

		// Each vertex is 5 floats (x, y, z, u, v) of 4 bytes, a 20-byte stride; positions start at
		// float 0 and texture coordinates at float 3, so the buffer is repositioned before each
		// pointer call.
		final int stride = 5 * 4;
		tmp_buffer.position(0);
		GLES20.glVertexAttribPointer(maPositionHandle, 3, GLES20.GL_FLOAT, false, stride, tmp_buffer);
		checkGlError("glVertexAttribPointer maPosition");

		tmp_buffer.position(3);
		GLES20.glVertexAttribPointer(maTextureHandle, 2, GLES20.GL_FLOAT, false, stride, tmp_buffer);
		checkGlError("glVertexAttribPointer maTextureHandle");

		// multiplyMM applies the right-hand matrix first, so this yields projection times view
		// times model.
		float[] mvMatrix = new float[16];
		Matrix.multiplyMM(mvMatrix, 0, mViewMatrix, 0, mMMatrix, 0);
		Matrix.multiplyMM(mMVPMatrix, 0, mProjMatrix, 0, mvMatrix, 0);
		GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, mMVPMatrix, 0);

		// Doubles are narrowed to float for the shader; a location of -1 means the uniform is
		// absent from the program.
		if (mPitchHandle != -1) GLES20.glUniform1f(mPitchHandle, (float) pitch);
		if (mSlantHandle != -1) GLES20.glUniform1f(mSlantHandle, (float) slant);
		if (mCenterHandle != -1) GLES20.glUniform1f(mCenterHandle, (float) centerview);
		if (mXtalkHandle != -1) GLES20.glUniform1f(mXtalkHandle, (float) xtalk);
		if (mFilterHandle != -1) GLES20.glUniform1f(mFilterHandle, (float) filterwidth);
		if (mPortraitHandle != -1) GLES20.glUniform1i(mPortraitHandle, portrait);
		if (mRenderModeHandle != -1) GLES20.glUniform1i(mRenderModeHandle, renderMode);
		if (mRenderTypeHandle != -1) GLES20.glUniform1i(mRenderTypeHandle, rendertype);
		if (mBarsHandle != -1) GLES20.glUniform1f(mBarsHandle, (float) bars);

		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		checkGlError("glDrawArrays");
	}

	@Override
	public void setRenderType(int rendertype) {
		LenticularRenderer.rendertype = rendertype;
	}

	@Override
	public void updateProjection(int width, int height) {
		float wh = (float) width / (float) height;
		// For 1920x1080, wh is about 1.778, giving a frustum x from -1.778 to 1.778 and y from -1
		// to 1 at near distance 2, with far 10.
		Matrix.frustumM(mProjMatrix, 0, -wh, wh, -1, 1, 2, 10);

		float eyeX = 0.0f;
		float eyeY = 0.0f;
		float eyeZ = 2.0f;

		//  View point
		float lookX = 0.0f;
		float lookY = 0.0f;
		float lookZ = 0.0f;

		//Set the camera position (View matrix)
		Matrix.setLookAtM(mViewMatrix, 0, eyeX, eyeY, eyeZ, lookX, lookY, lookZ, 0f, 1.0f, 0.0f);
	}

	@Override
	public SurfaceTexture getSurfaceTexture() {
		return mSurfaceTexture;
	}

	@Override
	public int getRenderMode() {
		return renderMode;
	}

	@Override
	public int getRenderType() {
		return rendertype;
	}
}
