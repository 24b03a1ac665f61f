/*
 * Draws one bitmap as a texture through a MultiViewRenderer in a scaled, offset viewport. The
 * outer class holds the bitmap, view size, scale, offset and the flags. The inner renderer reads
 * them on the GL thread. A later change of surface size sets needsReset and needsResize. The next
 * onDrawFrame then reloads the texture, rebuilds the scene renderer and calls the listener before
 * it draws. Redraws are requested only after onSurfaceCreated has marked the surface ready.
 */
package com.galvinor.sdk.image.sdk.lib;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.galvinor.sdk.image.FrameListener;
import com.galvinor.sdk.image.lib.TextureUtil;
import com.galvinor.sdk.image.render.MultiViewRenderer;
import com.galvinor.sdk.image.report.EventType;
import com.galvinor.sdk.image.report.ReportSender;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class BitmapRenderer {
    protected BitmapGlRenderer glRenderer;
    private GLSurfaceView surfaceView;
    private FrameListener listener;
    private int viewWidth;
    private int viewHeight;
    private Bitmap bitmap;
    private boolean needsReset = false;
    private boolean pending = false;
    private int counter = 0;
    private boolean surfaceReady;
    private boolean needsResize = false;

    float scaleX = 1.0f, scaleY = 1.0f;
    int offsetX = 0, offsetY = 0;
    int bitmapWidth = 0;
    int bitmapHeight = 0;
    String tag = null;

    public BitmapRenderer(GLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        createRenderer();
    }

    /**
     * Takes the size from the outer bitmapWidth and bitmapHeight, or from the last surface size
     * when either is zero. It scales that size by scaleX and scaleY, then centres the viewport on
     * it, shifted by offsetX and offsetY.
     */
    private void applyViewport(int newWidth, int newHeight) {
        int viewportWidth = 100;
        int w = bitmapWidth;
        int h = bitmapHeight;

        if (w == 0 || h == 0) {
            w = viewWidth;
            h = viewHeight;
        }

        int scaledWidth = (int) (w * scaleX);
        int viewportHeight = (int) (h * scaleY);

        // Below 100 px the width stays at 100 and the height keeps the aspect ratio. Example:
        // w=400, h=300, scaleX=0.2 gives 80, so the height is 300/400*100 = 75.
        if (scaledWidth < 100) {
            viewportHeight = (int) ((float) h / w * 100);
        } else {
            viewportWidth = scaledWidth;
        }

        int x = w / 2 + offsetX - viewportWidth / 2;
        int y = h / 2 + offsetY - viewportHeight / 2;
        // Java's remainder keeps the sign, so negative odd values move up too: x=-5 gives -1,
        // which is not 0, so x becomes -4.
        if (x % 2 != 0) x += 1;
        GLES20.glViewport(x, y, viewportWidth, viewportHeight);
    }

    protected void createRenderer() {
        glRenderer = new BitmapGlRenderer();
    }

    public void requestRedraw(int n) {
        // Nothing is requested before onSurfaceCreated has set surfaceReady.
        if (glRenderer != null && surfaceReady) {
            surfaceView.requestRender();
        }
    }

    protected class BitmapGlRenderer implements GLSurfaceView.Renderer {
        private MultiViewRenderer sceneRenderer;
        private int textureId;
        private int bitmapWidth = 0;
        private int bitmapHeight = 0;

        /**
         * Makes the scene renderer on the first call. After that, a new one replaces the old one
         * only when dispose is true.
         */
        private void ensureRenderer(boolean dispose) {
            if (sceneRenderer == null) {
                sceneRenderer = new MultiViewRenderer();
            } else if (dispose) {
                sceneRenderer = new MultiViewRenderer();
            }
        }

        private void drawFrame() {
            sceneRenderer.draw(textureId, 0, 0);
        }

        /**
         * Runs once per reset, from onDrawFrame, after the buffers are cleared and before the
         * draw.
         */
        private void onFirstFrame() {
            loadTexture();

            // A negative texture id ends the setup here, so the scene renderer, the listener and
            // the report are all skipped.
            if (textureId < 0) return;

            ensureRenderer(needsResize);
            // Clearing the flag lets later resets keep the same scene renderer until the surface
            // is created or resized again.
            if (needsResize) needsResize = false;

            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1f);
            GLES20.glEnable(GLES20.GL_DEPTH_TEST);

            if (listener != null) {
                listener.onFrame();
            }

            ReportSender.send(surfaceView.getContext(), EventType.SDK_3D_INFO, "ImageSurfaceCreated", "PELDAVEX");

        }

        public void loadTexture() {
            // The old texture is deleted before the upload, so repeated resets don't pile up
            // textures. bitmap must be non-null; onDrawFrame checks this before it gets here.
            TextureUtil.deleteTexture(textureId);
            textureId = TextureUtil.loadTexture(bitmap);

            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
        }


        @Override
        public void onDrawFrame(GL10 gl) {
            if (bitmap == null) {
                Log.d("", "nothing done");
            } else {
                // The viewport is set again every frame, so changes to scale or offset show on the
                // next redraw.
                applyViewport(surfaceView.getWidth(), surfaceView.getHeight());
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1f);
                GLES20.glEnable(GLES20.GL_DEPTH_TEST);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT |
                        GLES20.GL_DEPTH_BUFFER_BIT);
                if (needsReset) {
                    onFirstFrame();
                    needsReset = false;
                }
                drawFrame();
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            Log.d("enableHALF", "onSurfaceChanged>>>>");
            // The first call, while the stored size is still 0, only records the size. Only a
            // later, different size forces a reset and a rebuild.
            if (viewWidth != 0 && viewHeight != 0) {

                if (viewWidth != width || viewHeight != height) {
                    needsReset = true;
                    needsResize = true;
                }
            }
            viewWidth = width;
            viewHeight = height;

            ReportSender.send(surfaceView.getContext(), EventType.SDK_3D_INFO, "ImageSurfaceChanged", "PELDAVEX");
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            surfaceReady = true;
            // This marks the scene renderer for a rebuild but does not set needsReset, so the
            // texture is not reloaded here.
            needsResize = true;
        }

    }

}
