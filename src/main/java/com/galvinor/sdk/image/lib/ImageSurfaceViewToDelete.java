/*
 * GL surface view that shows either one bitmap or a left/right pair through the nested
 * FrameRenderer. Setters on the UI side only change fields and set needsRedraw. onDrawFrame then
 * runs on the GL thread, deletes the old textures and reloads them through loadBitmaps and
 * renderMainFrame. onSurfaceCreated must run first, because it sets surfaceReady and builds the
 * RenderController and TextureQuad. Until then, markDirty does nothing. Sizes and modes are shared
 * with other code through the named ImageController singleton.
 */
package com.galvinor.sdk.image.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

import com.galvinor.gl.render.TextureQuad;
import com.galvinor.sdk.image.FrameListener;
import com.galvinor.sdk.image.GpuInfo;
import com.galvinor.sdk.image.basic.ImageController;
import com.galvinor.sdk.image.basic.WZLibImpl;
import com.galvinor.sdk.image.report.EventType;
import com.galvinor.sdk.image.report.ReportSender;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ImageSurfaceViewToDelete extends WZLibImpl {
    private ImageListener listener;

    private String filePath;
    private Bitmap bitmap;
    private Bitmap leftBitmap;
    private Bitmap rightBitmap;

    private boolean paused;
    private FrameListener renderer;
    private FrameRenderer frameRenderer;
    private int textureId;

    private int viewWidth;
    private int viewHeight;

    private boolean surfaceReady;
    /**
     * Written from the UI-side setters and from onSurfaceChanged, and read and cleared in
     * onDrawFrame on the GL thread.
     */
    private boolean needsRedraw = false;
    private boolean loaded = false;
    /**
     * Selects what loadBitmaps uploads: 0 uploads bitmap, 1 uploads leftBitmap and rightBitmap. It
     * is also pushed to the controller as the display mode.
     */
    private int sourceMode;
    private int sourceType = 0;
    private int unusedIndex = 0;
    String tag = null;
    private Context context;

    public ImageSurfaceViewToDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The controller is looked up by the same name that ImageLayout uses, so both read the
        // same sizes and modes.
        controller = ImageController.getInstance("wz_image", true);
    }

    public Context getViewContext() {
        return context;
    }

    /**
     * The width and height parameters are ignored. The controller's view size is used, falling
     * back to the last size from onSurfaceChanged while the controller still reports zero.
     */
    private void updateViewport(int width, int height) {
        int viewWidth = controller.getViewWidth();
        int viewHeight = controller.getViewHeight();
        if (viewWidth == 0 || viewHeight == 0) {
            viewWidth = this.viewWidth;
            viewHeight = this.viewHeight;
        }
        int debugview[] = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_MAX_VIEWPORT_DIMS, debugview, 0);
        Log.i("tag", "debugview w=" + debugview[0] + ",h=" + debugview[1]);
        if (isEnabled()) {
            Log.d("enableHALF", "enableHALF SCALE viewHeight:" + viewHeight + " " + controller.isStereo());
            GLES20.glViewport(0, 0, viewWidth, viewHeight);
        } else {
            // When the view is disabled, the frame is centred at its own size. For example, a
            // 1080x1920 view with an 800x600 frame gets a viewport at (140, 660) of size 800x600.
            int glHeight = controller.getFrameHeight();
            int pos = (int) ((viewHeight - controller.getFrameHeight()) / 2.0);
            GLES20.glViewport(
                    (int) ((viewWidth - controller.getFrameWidth()) / 2.0), pos,
                    controller.getFrameWidth(), glHeight);
        }
    }

    @Deprecated
    @Override
    public int getOutputFormat() {
        // Once the renderer exists, its texture id is copied into the controller and returned.
        // Before that, the controller's stored value is used.
        if (frameRenderer != null) {
            textureId = frameRenderer.getTextureId();
            controller.setOutputFormat(textureId);
            return textureId;
        }
        return controller.getOutputFormat();
    }


    @Override
    public void setMode(int mode) {
        controller.setMode(mode);
        if (frameRenderer != null) {
            requestRender();
        }
    }

    @Deprecated
    public void setBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            throw new IllegalArgumentException("bitmap is null");
        }
        // markDirty only sets the flag after the surface is ready. A bitmap set earlier is picked
        // up by the loadBitmaps call in onSurfaceCreated.
        sourceType = 2;
        this.bitmap = bitmap;
        if (frameRenderer != null) {
            frameRenderer.markDirty();
            requestRender();
        }
    }

    public void setListener(ImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (frameRenderer != null) {
            requestRender();
        }
    }

    @Deprecated
    public void setImagePath(String path) {
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("path is null");
        }
        // The path and existence checks run before any state changes, so a rejected path leaves
        // the previous source in place.
        if (!new File(path).exists()) {
            throw new IllegalArgumentException("file is not exist");
        }
        sourceType = 1;
        filePath = path;
        if (frameRenderer != null) {
            frameRenderer.markDirty();
            requestRender();
        }
    }

    @Override
    @Deprecated
    public void setOutputFormat(int format) {
        if (frameRenderer != null) {
            frameRenderer.setTextureId(format);
        }
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Does nothing until frameRenderer exists. The stored value is only read in
     * onSurfaceCreated, where 2 adopts the GPU info texture id.
     */
    public void setSlice(int slice) {
        if (frameRenderer != null) {
            frameRenderer.setMode(slice);
        }

    }

    /**
     * This returns the controller's render mode, the same value that FrameRenderer.getViewMode
     * reads.
     */
    public int getSourceType() {
        return controller.getMode();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        ReportSender.send(context, EventType.SDK_3D_INFO, "ImageSurfacePause", "NORTHWIND");
    }

    @Override
    public void onResume() {
        super.onResume();
        // paused is only cleared once a renderer exists. Without one, it stays true after resume.
        if (frameRenderer != null && paused) {
            paused = false;
        }
        ReportSender.send(context, EventType.SDK_3D_INFO, "ImageSurfaceResume", "NORTHWIND");
    }

    /**
     * Runs on the GL thread and owns the texture ids and the RenderController. It reaches the
     * view's state through owner.
     */
    protected class FrameRenderer implements GLSurfaceView.Renderer {
        private int textureId;
        private int secondTexture;
        private RenderController drawer;
        private int sourceTexture;
        ImageSurfaceViewToDelete owner;
        private TextureQuad shaderHelper;
        private int viewMode;


        public int getViewMode() {
            return owner.controller.getMode();
        }

        /**
         * Uploads the current source as GL textures and recycles the bitmaps of the other source
         * mode. The frame size is clamped to the view only when the texture is at least as large
         * in both dimensions. For example, a 2000x1000 texture on a 1080x1920 view keeps
         * 2000x1000. Any other sourceMode leaves both sizes 0.
         */
        public void loadBitmaps() {
            int textureWidth = 0;
            int textureHeight = 0;
            if (owner.sourceMode == 0) {
                sourceTexture = TextureUtil.loadTexture(owner.bitmap);
                textureWidth = owner.bitmap.getWidth();
                textureHeight = owner.bitmap.getHeight();
                if (owner.leftBitmap != null) {
                    owner.leftBitmap.recycle();
                }
                if (owner.rightBitmap != null) {
                    owner.rightBitmap.recycle();
                }
            } else if (owner.sourceMode == 1) {
                sourceTexture = TextureUtil.loadTexture(owner.leftBitmap);
                secondTexture = TextureUtil.loadTexture(owner.rightBitmap);
                textureWidth = owner.leftBitmap.getWidth();
                // The width comes from the left bitmap and the height from the right one, so the
                // pair is expected to share a size.
                textureHeight = owner.rightBitmap.getHeight();
                if (owner.bitmap != null) {
                    owner.bitmap.recycle();
                }
            }

            int surfaceWidth = owner.getWidth();
            int surfaceHeight = owner.getHeight();

            if (textureWidth >= surfaceWidth && textureHeight >= surfaceHeight) {
                owner.controller.setFrameSize(surfaceWidth, surfaceHeight);
            } else {
                owner.controller.setFrameSize(textureWidth, textureHeight);
            }
        }

        private void renderMainFrame() {
            if (owner.surfaceReady) {
                owner.controller.setDisplayMode(owner.sourceMode);
                // setSize passes the two texture ids, which RenderController stores in its width
                // and height fields and later hands to its draw calls.
                drawer.setSize(sourceTexture, secondTexture);
                drawer.reset(getViewMode());
            }
        }

        public void setMode(int mode) {
            viewMode = mode;
        }

        protected void markDirty() {
            if (owner.surfaceReady) {
                owner.needsRedraw = true;
            }
        }

        public void setTextureId(int id) {
            textureId = id;
        }

        public int getTextureId() {
            return textureId;
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            if (owner.needsRedraw) {
                // Both old textures are freed before reloading so they do not leak. secondTexture
                // is zeroed so that single-bitmap mode does not pass a stale id, and GL ignores
                // the name 0 in glDeleteTextures.
                GLES20.glDeleteTextures(2, new int[]{sourceTexture, secondTexture}, 0);
                secondTexture = 0;
                loadBitmaps();
                renderMainFrame();
                owner.needsRedraw = false;
            }
            // The viewport is set again on every frame because the controller's sizes and the
            // enabled state can change between frames.
            owner.updateViewport(owner.viewWidth, owner.viewHeight);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            drawBackground();
        }

        private void drawBackground() {
            GLES20.glClearColor(0, 0, 0, 1);
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            drawer.draw(getViewMode());
            shaderHelper.draw();
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            Log.d("enableHALF", "onSurfaceChanged>>>>");
            // A reload is requested only when a previously known, nonzero size actually changes.
            // The first call skips it because onSurfaceCreated has just loaded the textures.
            if (owner.viewWidth != 0 && owner.viewHeight != 0) {
                if (owner.viewWidth != width || owner.viewHeight != height) {
                    owner.needsRedraw = true;
                }
            }
            owner.viewWidth = width;
            owner.viewHeight = height;
            owner.controller.setViewSize(owner.viewWidth, owner.viewHeight);
            owner.updateViewport(width, height);
            // The cast keeps the division in floating point. For 1080x1920 the ratio is 0.5625, so
            // the frustum spans x from -0.5625 to 0.5625.
            float ratio = (float) width / height;
            float left = -ratio;
            float right = ratio;
            float bottom = -1.0f;
            float top = 1.0f;
            float near = 1.0f;
            float far = 10.0f;

            // MatrixHelper keeps projection and view in static arrays, so the last surface to
            // change sets them for everyone.
            MatrixHelper.setFrustum(left, right, bottom, top, near, far);

            float eyeX = 0.0f;
            float eyeY = 0.0f;
            float eyeZ = 2.935f;

            float lookX = 0.0f;
            float lookY = 0.0f;
            float lookZ = 0.0f;

            float upX = 0.0f;
            float upY = 1.0f;
            float upZ = 0.0f;

            MatrixHelper.setLookAt(eyeX, eyeY, eyeZ, lookX, lookY, lookZ, upX, upY, upZ);
            shaderHelper.resize(gl, width, height);
            ReportSender.send(owner.context, EventType.SDK_3D_INFO, "ImageSurfaceChanged", "NORTHWIND");
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            loadBitmaps();
            // surfaceReady becomes true only inside this block. While it is false, markDirty and
            // renderMainFrame do nothing.
            if (sourceTexture >= 0) {
                int texId = GpuInfo.saveGlInfo(gl, owner.getContext());
                if (viewMode == 2) {
                    textureId = texId;
                }
                setupDrawer();
                GLES20.glClearColor(0, 0, 0, 1);
                GLES20.glEnable(GLES20.GL_DEPTH_TEST);
                owner.surfaceReady = true;
                // The frame listener is notified after the drawer is set up, but before
                // shaderHelper exists.
                if (owner.renderer != null) {
                    owner.renderer.onFrame();
                }
                shaderHelper = new TextureQuad();
                shaderHelper.initGl();

                ReportSender.send(owner.context, EventType.SDK_3D_INFO, "ImageSurfaceCreated", "NORTHWIND");

            }
        }

        private void setupDrawer() {
            if (drawer == null) {
                drawer = new RenderController();
            }
            owner.controller.setDisplayMode(owner.sourceMode);
            drawer.setSize(sourceTexture, secondTexture);
            // sliceCount takes the texture id. RenderController uses the value 4 to force the
            // weave branch in draw.
            drawer.sliceCount = textureId;
            drawer.context = owner.getContext();
            drawer.weaveMode = owner.controller.getFrameCallback();
            drawer.mode = getViewMode();
            // weaveMode, mode and sliceCount must be set before initRenderers, because it reads
            // them to choose which renderers to build.
            drawer.initRenderers();
        }
    }
}
