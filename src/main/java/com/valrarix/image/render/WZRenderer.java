/*
 * Adapts GLSurfaceView's renderer callbacks to a backend and hands bitmaps from the caller's
 * thread to the GL thread. setBitmap stores a pending bitmap under this object's lock; onDrawFrame
 * takes it, uploads and draws it, then recycles it. onSurfaceCreated and onSurfaceChanged set GL
 * state, geometry, program and projection before frames are drawn.
 */
package com.valrarix.image.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.valrarix.api.IK3DCallBack;
import com.valrarix.image.render.shader.LenticularRenderer;
import com.valrarix.image.render.core.RenderBackend;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class WZRenderer implements GLSurfaceView.Renderer {

    public Context context;
    /**
     * Static, so createProgram calls made through any WZRenderer instance run one at a time.
     */
    public static final Object lock = new Object();
    private Bitmap pendingBitmap;
    // Set on the GL thread once a bitmap has been uploaded to the current context.
    private boolean textureLoaded;

    // Render core backend (pluggable implementation)
    private RenderBackend core;

    public WZRenderer(int renderMode, int renderType) {
        this.core = new LenticularRenderer();
        this.core.setRenderMode(renderMode);
        this.core.setRenderType(renderType);
    }

    // Delegate to backend
    public SurfaceTexture getSurfaceTexture() {
        return core.getSurfaceTexture();
    }

    public void setRenderMode(int renderMode) {
        core.setRenderMode(renderMode);
    }

    public void setBitmap(Bitmap bitmap) {
        synchronized (this) {
            // Only the latest bitmap set before a frame is used; an earlier pending one is
            // replaced without being uploaded or recycled.
            pendingBitmap = bitmap;
        }
    }

    public void setCallback(IK3DCallBack call) {
        core.setCallback(call);
    }

    public void setParameter(String key, String value) {
        core.setParameter(key, value);
    }

    public int getRenderMode() {
        return core.getRenderMode();
    }

    public void setRenderType(int renderType) {
        core.setRenderType(renderType);
    }

    public int getRenderType() {
        return core.getRenderType();
    }

    @Override
    public void onDrawFrame(GL10 glUnused) {

        // A new bitmap is uploaded once and recycled; later frames redraw the uploaded texture.
        Bitmap bitmap;
        synchronized (this) {
            bitmap = pendingBitmap;
            pendingBitmap = null;
        }
        // A bitmap recycled by its owner before this frame is skipped, and the previous texture,
        // if any, is drawn instead; with nothing loaded, the frame is left untouched.
        if (bitmap != null && !bitmap.isRecycled()) {
            core.uploadTexture(bitmap);
            core.draw();
            // After this the bitmap is unusable, so callers must pass one they no longer need.
            bitmap.recycle();
            textureLoaded = true;
        } else if (textureLoaded) {
            core.draw();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 glUnused, int width, int height) {
        core.updateGeometry(width, height);
        synchronized (lock) {
            // Rebuilt on every size change; the backend deletes the previous program first.
            core.createProgram();
        }

        GLES20.glViewport(0, 0, width, height);

        core.updateProjection(width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 glUnused, EGLConfig config) {
        // A new EGL context invalidates earlier textures, so nothing is redrawn until a bitmap is
        // uploaded again.
        textureLoaded = false;
        glUnused.glGetString(GL10.GL_VERSION);
        glUnused.glGetString(GL10.GL_EXTENSIONS);

        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glDisable(GLES20.GL_CULL_FACE);
    }
}
