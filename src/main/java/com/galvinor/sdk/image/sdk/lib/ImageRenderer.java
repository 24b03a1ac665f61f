/*
 * Draws stereo image pairs with a RenderController, and keeps its settings in a shared
 * ImageController. With sourceMode 0, bitmapA becomes one texture. With sourceMode 1, bitmapB and
 * bitmapC become two textures, and for SRC_LR_FULL a merged side-by-side texture is also made. The
 * setters write to the controller, mark needsReset and request a render. The next onDrawFrame
 * reloads the textures and sets up the RenderController again before it draws. InterlaceMode.SLANT
 * draws over the whole surface; the other modes use the scaled and offset viewport.
 */
package com.galvinor.sdk.image.sdk.lib;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.galvinor.sdk.image.FrameListener;
import com.galvinor.sdk.image.GpuInfo;
import com.galvinor.sdk.image.InterlaceMode;
import com.galvinor.sdk.image.StereoSource;
import com.galvinor.sdk.image.basic.ImageController;
import com.galvinor.sdk.image.lib.ImageCombiner;
import com.galvinor.sdk.image.lib.MatrixHelper;
import com.galvinor.sdk.image.lib.RenderController;
import com.galvinor.sdk.image.lib.TextureUtil;
import com.galvinor.sdk.image.report.EventType;
import com.galvinor.sdk.image.report.ReportSender;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class ImageRenderer {
    protected ImageGlRenderer glRenderer;
    private GLSurfaceView surfaceView;
    private ImageController controller;
    private FrameListener listener;
    private int viewWidth;
    private int viewHeight;
    private int textureLayout;
    private int sourceMode;
    private Bitmap bitmapA;
    private Bitmap bitmapB;
    private Bitmap bitmapC;
    /**
     * This is volatile because markDirty can set it from the caller's thread, while onDrawFrame
     * reads and clears it on the GL thread.
     */
    private volatile boolean needsReset = false;
    private boolean pending = false;
    private int counter = 0;
    private boolean surfaceReady;
    private boolean scaleChanged = false;

    float scaleX = 1.0f, scaleY = 1.0f;
    int offsetX = 0, offsetY = 0;
    String tag = null;

    public ImageRenderer(GLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        // Mode, source type, display mode and frame sizes live in this shared controller rather
        // than in this object.
        this.controller = ImageController.getInstance("wz_image", true);
    }

    /**
     * Uses the current view size, or the last onSurfaceChanged size while the view reports zero.
     * It scales that size and centres the result, shifted by offsetX and offsetY.
     */
    private void applyViewport(int newWidth, int newHeight) {
        int viewportWidth = 100;
        Log.d("enableScale", "paramsPreference.getSourceMode()=" + controller.getErrorCallback() + " " + isScaleEnabled());
        int tWidth = surfaceView.getWidth();
        int tHeight = surfaceView.getHeight();
        if (tWidth == 0 || tHeight == 0) {
            tWidth = viewWidth;
            tHeight = viewHeight;
        }

        int scaledWidth = (int) (tWidth * scaleX);
        int viewportHeight = (int) (tHeight * scaleY);

        // Below 100 px the width is held at 100, and the height keeps the view's aspect ratio.
        // Example: 1920 / 1080 * 100 gives a height of 177.
        if (scaledWidth < 100) {
            viewportHeight = (int) ((float) tHeight / tWidth * 100);
        } else {
            viewportWidth = scaledWidth;
        }

        // Example: tWidth=1080 and scaleX=0.5 give a width of 540, so x = 540+0-270 = 270.
        int x = tWidth / 2 + offsetX - viewportWidth / 2;
        int y = tHeight / 2 + offsetY - viewportHeight / 2;
        // An odd x moves up by one to be even: 271 becomes 272.
        if (x % 2 != 0) x += 1;
        GLES20.glViewport(x, y, viewportWidth, viewportHeight);
    }

    /**
     * This must run before setSourceType, refresh or setSceneParam can trigger anything, since
     * each of them checks glRenderer.
     */
    protected void initRenderer() {
        glRenderer = new ImageGlRenderer();
        glRenderer.setApiVersion(2);
        glRenderer.setTextureId(textureLayout);
        glRenderer.setSceneParam(controller.getMode());
    }

    /**
     * The mode always reaches the controller. A render is requested only once the surface exists.
     */
    public void setSceneParam(int n) {
        controller.setMode(n);
        if (glRenderer != null && surfaceReady) {
            this.surfaceView.requestRender();
        }
    }

    public void setSourceType(StereoSource type) {
        // Before initRenderer, even the source type is not stored.
        if (glRenderer != null) {
            controller.setErrorCallback(type);
            glRenderer.markDirty();
            surfaceView.requestRender();
        }
    }

    public void setDisplayMode(InterlaceMode type) {
        controller.setFrameCallback(type);
    }

    protected void recycleBitmaps() {
        // Any exception from recycle is swallowed, so one bad bitmap does not stop the others from
        // being recycled here.
        try {
            if (bitmapA != null) bitmapA.recycle();
            if (bitmapB != null) bitmapB.recycle();
            if (bitmapC != null) bitmapC.recycle();
        } catch (Exception e) {

        }
    }

    public boolean isScaleEnabled() {
        return controller.isEnabled();
    }

    protected void refresh() {
        if (glRenderer != null) {
            glRenderer.markDirty();
            surfaceView.requestRender();
        }
    }

    /**
     * Runs on the GL thread, either directly or through MultiGlRenderer.
     */
    protected class ImageGlRenderer implements GLSurfaceView.Renderer {
        private RenderController sceneRenderer;
        private int textureId;
        private int textureA;
        private int textureB;
        private int mergedTexture;
        private int apiVersion;


        /**
         * Makes the RenderController on the first call and keeps it after that. Each call pushes
         * the current textures, source layout, weave mode and scene mode into it before
         * initRenderers.
         */
        private void configure(boolean resetTexture) {
            if (sceneRenderer == null) {
                sceneRenderer = new RenderController();
            }

            controller.setDisplayMode(sourceMode);
            sceneRenderer.setSize(textureA, textureB);
            sceneRenderer.sliceCount = textureId;
            sceneRenderer.textureId = mergedTexture;
            sceneRenderer.sourceLayout = controller.getErrorCallback();
            sceneRenderer.context = surfaceView.getContext();
            sceneRenderer.weaveMode = controller.getFrameCallback();
            sceneRenderer.mode = getSceneParam();
            sceneRenderer.dirty = resetTexture;
            sceneRenderer.initRenderers();
        }

        private void drawScene() {
            // Nothing is drawn until a reset has configured the scene.
            if (sceneRenderer == null) return;
            sceneRenderer.draw(getSceneParam());
        }

        private void onFirstFrame() {

            loadTextures();

            // A negative id for the first texture stops the setup, so there is no configure,
            // listener call or report.
            if (textureA < 0) return;

            configure(scaleChanged);
            if (scaleChanged) scaleChanged = false;

            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1f);
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);

            if (listener != null) {
                listener.onFrame();
            }

            ReportSender.send(surfaceView.getContext(), EventType.SDK_3D_INFO, "ImageSurfaceCreated", "PELDAVEX");

        }

        /**
         * Uses the bitmaps that the mode needs and recycles the ones it does not. The mode's
         * bitmaps must be non-null. In mode 1 the width comes from bitmapB and the height from
         * bitmapC. For any other sourceMode, no texture loads and both sizes stay 0, so the frame
         * size becomes 0 by 0.
         */
        public void loadTextures() {

            int width = 0;
            int height = 0;
            if (sourceMode == 0) {

                TextureUtil.deleteTexture(textureA);
                textureA = TextureUtil.loadTexture(bitmapA);
                width = bitmapA.getWidth();
                height = bitmapA.getHeight();

                if (bitmapB != null) bitmapB.recycle();
                if (bitmapC != null) bitmapC.recycle();
            } else if (sourceMode == 1) {
                TextureUtil.deleteTexture(textureA);
                TextureUtil.deleteTexture(textureB);

                textureA = TextureUtil.loadTexture(bitmapB);
                textureB = TextureUtil.loadTexture(bitmapC);
                width = bitmapB.getWidth();
                height = bitmapC.getHeight();


                if (bitmapA != null) bitmapA.recycle();
            }

            int w = surfaceView.getWidth();
            int h = surfaceView.getHeight();
            // If the image is smaller than the view in either dimension, the image size is used;
            // otherwise the view size is. Example: 800x600 on a 1080x1920 view gives 800x600,
            // while 2000x2000 gives 1080x1920.
            if (width < w || height < h) {
                controller.setFrameSize(width, height);
            } else {
                controller.setFrameSize(w, h);
            }

            // Full side-by-side keeps the image width, doubled when there are two images, with the
            // view height. Example: two 960-wide images give 1920.
            if (controller.getErrorCallback() == StereoSource.SRC_LR_FULL) {
                if (sourceMode == 0) {
                    controller.setFrameSize(width, h);
                } else {
                    controller.setFrameSize(width * 2, h);
                }


                if (sourceMode == 1) {
                    // The merged bitmap is uploaded as mergedTexture and recycled right away. If
                    // the combine returns null, the old merged texture stays.
                    Bitmap bitmap = ImageCombiner.sideBySide(bitmapB, bitmapC);
                    if (bitmap != null) {
                        TextureUtil.deleteTexture(mergedTexture);
                        mergedTexture = TextureUtil.loadTexture(bitmap);
                        bitmap.recycle();
                        Log.d("_debug_", "DOUBLE>>text2D:" + mergedTexture);
                    }
                }
            }
        }

        public void setApiVersion(int version) {
            this.apiVersion = version;
        }

        protected void markDirty() {
            needsReset = true;
        }

        public void setSceneParam(int n) {
            controller.setMode(n);

        }

        public int getSceneParam() {
            return controller.getMode();
        }

        public void setTextureId(int id) {
            this.textureId = id;
        }


        @Override
        public void onDrawFrame(GL10 gl) {
            // Nothing is drawn while all three bitmaps are null.
            if (bitmapA == null && bitmapB == null && bitmapC == null) {
                Log.d("", "nothing done");
            } else {
                if (controller.getFrameCallback() == InterlaceMode.SLANT) {
                    GLES20.glViewport(0, 0, surfaceView.getWidth(), surfaceView.getHeight());
                } else {
                    applyViewport(viewWidth, viewHeight);
                }
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1f);
                GLES20.glEnable(GLES20.GL_DEPTH_TEST);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT |
                        GLES20.GL_DEPTH_BUFFER_BIT);
                if (needsReset) {
                    // The flag is cleared before the reload, so a markDirty from another thread
                    // during the reload still causes one more reload.
                    needsReset = false;
                    onFirstFrame();
                }
                drawScene();
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            Log.d("enableHALF", "onSurfaceChanged>>>>");
            // The first call only records the size. A later, different size forces a texture
            // reload.
            if (viewWidth != 0 && viewHeight != 0) {
                if (viewWidth != width || viewHeight != height) {
                    needsReset = true;
                }
            }
            viewWidth = width;
            viewHeight = height;
            controller.setViewSize(viewWidth, viewHeight);

            if (controller.getFrameCallback() == InterlaceMode.SLANT) {
                GLES20.glViewport(0, 0, width, height);
            } else {
                applyViewport(width, height);
            }

            // Example: 1080x1920 gives a ratio of 0.5625.
            float ratio = (float) width / height;
            //将左右视景体的比率视为与手机屏幕一样，
            //并且将视点放在手机屏幕的点（0，0）前2.935个单位的地方
            MatrixHelper.setFrustum(-ratio, ratio, -1.0f, 1.0f, 1.0f, 10.0f);
            MatrixHelper.setLookAt(0, 0, 2.935f, 0f, 0f, 0f, 0f, 1.0f, 0.0f);

            ReportSender.send(surfaceView.getContext(), EventType.SDK_3D_INFO, "ImageSurfaceChanged", "PELDAVEX");

        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // The value saveGlInfo returns becomes textureId only when the API version is 2, as
            // initRenderer sets it.
            int texture = GpuInfo.saveGlInfo(gl, surfaceView.getContext());
            if (apiVersion == 2) {
                textureId = texture;
            }
            // A recreated context has lost its textures, so they are loaded again.
            if (surfaceReady) needsReset = true;
            surfaceReady = true;

        }

    }

}
