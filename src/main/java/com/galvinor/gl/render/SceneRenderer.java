/*
 * Draws one textured quad each frame through a GLSurfaceView renderer. The projection, view, model
 * and MVP matrices are public statics that TextureQuad reads and writes during draw. GLSurfaceView
 * calls onSurfaceChanged before the first frame, so the projection and view matrices are filled in
 * before they are used.
 */
package com.galvinor.gl.render;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SceneRenderer implements GLSurfaceView.Renderer {
    public static float[] projectionMatrix = new float[16];
    public static float[] viewMatrix = new float[16];
    public static float[] mvpMatrix;
    public static 	float[] modelMatrix = new float[16];
    public static int textureId = -1;
	TextureQuad quad;

    @Override
	public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        
        Log.e("", "textureId:"+textureId);
        // quad is created in onSurfaceCreated, so drawing depends on that callback having already
        // run on this thread.
        quad.draw();
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        float ratio = (float) width / height;
        // This is an orthographic box of half-width ratio and half-height 1, e.g. 0.5625 for a
        // 1080x1920 surface. With the eye at z=3, the visible depth runs from z=2 to z=-7.
        Matrix.orthoM(projectionMatrix, 0, -ratio, ratio, -1, 1, 1, 10);
        Matrix.setLookAtM(viewMatrix, 0, 0, 0, 3.0f, 0f, 0f, 0f, 0f, 1.0f, 0.0f);
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        GLES20.glClearColor(0,0,0,1);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        // initGl and draw do nothing until the quad's initialized flag is set.
        quad = new TextureQuad();
        quad.initialized = true;
        quad.initGl();
        
        
        InputStream is = null;
		try {
			is = getClass().getClassLoader().getResourceAsStream("scode/k3d_icon.png");
			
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
        
        GLES20.glDisable(GLES20.GL_CULL_FACE);
    }

}
