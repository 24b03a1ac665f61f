/*
 * Builds a large textured rectangle and renders it with a minimal shader program. initGl fills the
 * vertex and texture-coordinate buffers, compiles and links the shaders, looks up handles and
 * loads a texture from a classpath resource. draw combines SceneRenderer's shared view and
 * projection matrices with a fixed model transform and issues two triangles. Every method does
 * nothing until the public initialized flag is true, and draw needs initGl to have run first on
 * the GL thread.
 */
package com.galvinor.gl.render;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class TextureQuad {
	/** Store our model data in a float buffer. */
	private FloatBuffer vertexBuffer;
	
	private FloatBuffer texCoordBuffer;
	

	private int textureId;
	private int program;
	private int positionHandle;
	private int mvpMatrixHandle;
	private int texCoordHandle;
	
	public boolean initialized = false;
	
	/**
	 * With the fixed 1080/1920 ratio, ASPECT is 0.5625, so the else branch runs: y = 1.7778 *
	 * 0.5625 = 1.0, and x ends at 1.7778. This puts the corners at (±3.556, ±2.0) on the plane z =
	 * 0.08.
	 */
	public static float[] buildVertices(){
		float	ASPECT = 1080f/1920f;
		float	UNIT_SIZE = 1f;
		float x = 0;
		float y = 0;
		float z = 0.08f;
		if (ASPECT > 1.0f) {
			UNIT_SIZE = ASPECT;// 0.5625
			Log.d("Bitmap_Com","UNIT_SIZE:" + UNIT_SIZE);
			x = 1 * 1920f/1080f * UNIT_SIZE;
			y = UNIT_SIZE;
		} else {
			UNIT_SIZE = ASPECT;
			y = 1920f/1080f * UNIT_SIZE;
			x = 1920f/1080f;

			if(x < 1920f/1080f){
				y = x * UNIT_SIZE;
				if(1920f/1080f > 2){
					y = x * UNIT_SIZE * 2;
				}
			} else {
				x = 1920f/1080f;
			}
		}
		
		// Both triangles run counter-clockwise in x and y and share the top-right and bottom-left
		// corners. Each vertex lines up with the matching pair in texCoords.
		float[] coords = {
		  -x*2, y*2, z,
		  -x*2, -y*2, z,
		  x*2, y*2, z,
		  x*2, y*2, z,
		  -x*2, -y*2, z,
		  x*2, -y*2, z
		};
		
		return coords;
	}

	private void initBuffers() {
		float UNIT_SIZE = 1f;
		float v = 0.9f;
		float coords[] = {0, 0, 0, 
				-v, -v, 0,
				v, -v, 0,
				v, v, 0, 
				-v, v, 0,
				-v, -v, 0};
		
		coords = buildVertices();

		// Initialize the vertex buffer.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(coords.length * 4);
		// GL reads the floats straight from this direct buffer, so it must be in native byte
		// order, 4 bytes per float.
		byteBuffer.order(ByteOrder.nativeOrder());
		this.vertexBuffer = byteBuffer.asFloatBuffer();
		this.vertexBuffer.put(coords);
		this.vertexBuffer.position(0);

		// t = 0 is paired with the top edge (y = +2) and t = 1 with the bottom, so the texture's
		// first row appears at the top of the quad.
		float texCoords[] = {
			0, 0,
			0, UNIT_SIZE,
			UNIT_SIZE, 0,
			
			UNIT_SIZE, 0,
			0, UNIT_SIZE,
			UNIT_SIZE, UNIT_SIZE
		};

		// Initialize the texture coordinate buffer.
		ByteBuffer byteBuf2 = ByteBuffer.allocateDirect(texCoords.length * 4);
		byteBuf2.order(ByteOrder.nativeOrder());

		this.texCoordBuffer = byteBuf2.asFloatBuffer();
		this.texCoordBuffer.put(texCoords);
		this.texCoordBuffer.position(0);
	}

	public void initGl() {
		if (initialized) {
			initBuffers();

			String fragmentShaderCode = "precision mediump float;\n"
					+ "varying vec2 vTextureCoord;\n"
					+ "uniform sampler2D sTexture;\n"
					+ "void main() { \n"
					+ "vec2 coord =  vTextureCoord;\n"
					+ "gl_FragColor = texture2D(sTexture, coord); \n}\n"
				    ;

			String vertexShaderCode = "uniform mat4 uMVPMatrix;\n"
					+ "attribute vec3 aPosition;\n"
					+ "attribute vec2 aTexCoor;\n"
					+ "varying vec2 vTextureCoord;\n"
					+ "void main() { \n"
					+ "gl_Position = uMVPMatrix * vec4(aPosition,1);\n"
					+ "vTextureCoord = aTexCoor;\n}\n";

			int vs = ShaderUtil.loadShader(GLES20.GL_VERTEX_SHADER,
					vertexShaderCode);
			int fs = ShaderUtil.loadShader(GLES20.GL_FRAGMENT_SHADER,
					fragmentShaderCode);
			program = ShaderUtil.createProgram(vs, fs);
			
			// result is used only in the log line below.
			boolean result = ShaderUtil.checkProgram(program);
			

			positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
			
			texCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoor");
			mvpMatrixHandle = GLES20.glGetUniformLocation(program,
					"uMVPMatrix");
			
			
			Log.d("OPENGL", "positionHandle:"+positionHandle+";texCoorHandle:"+texCoordHandle+";mVPMatrixHandle:"+mvpMatrixHandle + ";" + result);

			InputStream is = null;
			try {
				is = getClass().getClassLoader().getResourceAsStream("scode/k3d");
				
				textureId = TextureLoader.loadTexture(is);
				
				
				Log.e("", "textureId:"+textureId);
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				try {
					if (is != null) is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	}

	public void resize(GL10 gl, int width, int height) {
		if (initialized) {
			GLES20.glViewport(0, 0, width, height);

			float ratio = (float) width / height;
			// This perspective frustum uses the same bounds as the renderer's ortho box but
			// overwrites the shared projection, so the quad's apparent size then depends on its
			// distance from the eye at z=2.935.
			Matrix.frustumM(SceneRenderer.projectionMatrix, 0, -ratio, ratio, -1, 1,
					1, 10);
			Matrix.setLookAtM(SceneRenderer.viewMatrix, 0, 0, 0, 2.935f, 0f, 0f, 0f, 0f, 1.0f,
					0.0f);

			GLES20.glEnable(GLES20.GL_BLEND);

			GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA,
							GLES20.GL_ONE_MINUS_SRC_ALPHA);
			
			GLES20.glClearColor(0, 0, 0, 1);
		}
	}

	public void draw() {
		if (initialized) {
			GLES20.glUseProgram(program);
			
			// A 0-degree rotation yields an identity matrix. The translation then moves the quad
			// 0.2 right and 1 toward the eye, putting its plane at z = 1.08, within the near and
			// far planes.
			Matrix.setRotateM(SceneRenderer.modelMatrix, 0, 0, 1.0f, 0.0f, 0.0f);
			Matrix.translateM(SceneRenderer.modelMatrix, 0, 0.2f, 0f, 1f);
			
			// Compute final MVP matrix
			SceneRenderer.mvpMatrix = new float[16];
			float[] mvMatrix = new float[16];
			Matrix.multiplyMM(mvMatrix, 0, SceneRenderer.viewMatrix, 0,
					SceneRenderer.modelMatrix, 0);
			
			Matrix.multiplyMM(SceneRenderer.mvpMatrix, 0, SceneRenderer.projectionMatrix, 0,
					mvMatrix, 0);
			
			GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false,
					SceneRenderer.mvpMatrix, 0);
			
			// Strides are 3 floats × 4 bytes and 2 floats × 4 bytes, matching the tightly packed
			// buffers.
			GLES20.glVertexAttribPointer(positionHandle, 3,
					GLES20.GL_FLOAT, false, 12, vertexBuffer);

			GLES20.glVertexAttribPointer(texCoordHandle, 2,
					GLES20.GL_FLOAT, false, 8, texCoordBuffer);
			
			GLES20.glEnableVertexAttribArray(positionHandle);
			GLES20.glEnableVertexAttribArray(texCoordHandle);
			
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
			GLES20.glDrawArrays
					(
						GLES20.GL_TRIANGLES, 
					0, 6);
			
			// Blocks until GL has finished executing the draw.
			GLES20.glFinish();
		}
	}
	
	
}
