/*
 * Drives video drawing on a GLSurfaceView render thread. When the surface is created it builds the
 * subclass's shader programs, creates one external OES texture and wraps it in a SurfaceTexture
 * that a video producer writes into. Each onDrawFrame then latches the newest frame and calls the
 * subclass's renderFrame. Frames are signalled from another thread through onFrameAvailable, and
 * the synchronized frameAvailable flag is the only state this class shares between that thread and
 * the GL thread. The texture id and all matrices live in static GlProgram fields, so every program
 * draws the same texture with the same camera.
 */
package com.peldavex.wzplayer.render;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import com.peldavex.mobile.SurfaceCreatedCallback;
import com.peldavex.wzplayer.SettingsManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class BaseRenderer implements SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer {

    public static int MODE_NONE = 0;
    public static int MODE_SINGLE = 1;
    public static int MODE_DUAL = 2;
    public static int MODE_CUSTOM = 10;
    protected SurfaceCreatedCallback readyCallback;
    /**
     * Set by create to the most recently built renderer. setMode writes its mode here rather than
     * into this instance, so create must run before setMode.
     */
    public static BaseRenderer currentRenderer = null;
    private SurfaceTexture surfaceTexture;
    /**
     * Guarded by this object's monitor: it is set on the producer's thread in onFrameAvailable and
     * cleared on the GL thread in onDrawFrame.
     */
    private boolean frameAvailable = false;
    int viewWidth;
    int viewHeight;
    private int mode = 2;
    /**
     * Shared settings store. getPlayerMode reads the mode from here, which makes it the value the
     * subclasses' renderFrame switches on.
     */
    protected SettingsManager config = SettingsManager.getInstance("wz_media", false);
    int frameCount = 0;

    public BaseRenderer() {
        mode = 2;
    }


    // Picks the renderer for the given display type and remembers it as the current one
    public static BaseRenderer create(int playerMode) {
        BaseRenderer simpleRender;
        // Player modes 1, 3 and any unlisted value (for example 9) all fall back to
        // DefaultRenderer; 10 selects the slanted renderer.
        switch (playerMode) {
            case 1:
                simpleRender = new DefaultRenderer();
                break;
            case 2:
                simpleRender = new MultiModeRenderer();
                break;
            case 3:
                simpleRender = new DefaultRenderer();
                break;
            case 4:
                simpleRender = new Type4Renderer();
                break;
            case 5:
                simpleRender = new DepthRenderer();
                break;
            case 6:
                simpleRender = new Type6Renderer();
                break;
            case 7:
                simpleRender = new SideBySideRenderer();
                break;
            case 8:
                simpleRender = new ViewRenderer();
                break;
            case 10:
                simpleRender = new SlantedModeRenderer();
                break;
            default:
                simpleRender = new DefaultRenderer();
                break;
        }
        currentRenderer = simpleRender;
        return simpleRender;
    }

    /**
     * Reads one pending GL error flag and turns it into a RuntimeException carrying the operation
     * name.
     */
    private static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(op + ": glError " + error);
        }
    }

    public abstract void renderFrame();

    public final void setReadyCallback(SurfaceCreatedCallback listener) {
        this.readyCallback = listener;
    }

    public abstract void initPrograms();

    public final void setMode(int mode) {

        currentRenderer.mode = mode;
        // Persisting the mode in config means every subclass picks up the new branch on its next
        // renderFrame.
        config.setMode(mode);
    }

    public final SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public final int getPlayerMode() {
        return config.getMode();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // When enabled the viewport covers the whole view; otherwise it is an XOffset by YOffset
        // box centred in it, for example view 1920x1080 with offsets 1280x720 gives origin (320,
        // 180).
        if (config.isEnabled()) {
            GLES20.glViewport(0, 0, this.viewWidth, this.viewHeight);
        } else {
            GLES20.glViewport((this.viewWidth - config.getXOffset()) / 2,
                    (this.viewHeight - config.getYOffset()) / 2,
                    config.getXOffset(),
                    config.getYOffset());
        }
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        // updateTexImage must run on the GL thread that owns the texture. The transform it yields
        // goes into the shared stMatrix that every program uploads as uSTMatrix.
        synchronized (this) {
            if (this.frameAvailable) {
                this.surfaceTexture.updateTexImage();
                this.surfaceTexture.getTransformMatrix(Flat2dProgram.stMatrix);
                this.frameAvailable = false;
            }
        }
        // Runs even when no new frame arrived, redrawing the last latched image.
        renderFrame();
    }

    public synchronized void onFrameAvailable(SurfaceTexture surfaceTexture) {
        this.frameAvailable = true;
    }

    /**
     * Stores the size that onDrawFrame uses to reset the viewport on every frame.
     */
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        this.viewWidth = width;
        this.viewHeight = height;
        if (config.isEnabled()) {
            GLES20.glViewport(0, 0, width, height);
        } else {
            GLES20.glViewport((config.getWidth() - config.getXOffset()) / 2,
                    (config.getHeight() - config.getYOffset()) / 2,
                    config.getXOffset(),
                    config.getYOffset());
        }
        // The frustum's near plane is at 4, and the look-at in onSurfaceCreated puts the camera at
        // z=4, so the z=0 quad lies exactly on the near plane and its -1..1 extent fills the
        // viewport.
        Matrix.frustumM(Flat2dProgram.projectionMatrix, 0, -1, 1, -1, 1, 4.0f, 5.0f);
    }

    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        // Runs first, so shaders compile in the newly created context; each program constructor
        // also resets the shared vertex buffer, stMatrix and modelMatrix.
        initPrograms();
        // The slanted renderer skips blending and the look-at matrix because SlantedProgram draws
        // with an identity MVP.
        if (!(this instanceof SlantedModeRenderer)) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        }
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        // Stored statically, so every program binds this same texture in its draw.
        GlProgram.textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GlProgram.textureId);
        checkGlError("glBindTexture mTextureID");
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        checkGlError("glTexParameteri mTextureID");
        // A recreated surface brings a new texture, so the old SurfaceTexture is released before a
        // new one is wrapped around the new id.
        if (this.surfaceTexture != null) {
            this.surfaceTexture.release();
        }
        this.surfaceTexture = new SurfaceTexture(GlProgram.textureId);
        this.surfaceTexture.setOnFrameAvailableListener(this);
        if (!(this instanceof SlantedModeRenderer)) {
            Matrix.setLookAtM(GlProgram.viewMatrix, 0, 0.0f, 0.0f, 4.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);

        }
        synchronized (this) {
            // Clears any stale notification so no frame is latched before the new SurfaceTexture
            // delivers one.
            this.frameAvailable = false;
        }
        if (readyCallback != null) {
            try {
                // Blocks the GL thread for one second before notifying the callback. An
                // interruption is only printed, and the callback still runs.
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            readyCallback.onSurfaceCreated();
        }
    }
}
