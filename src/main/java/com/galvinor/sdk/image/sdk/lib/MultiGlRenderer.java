/*
 * A single GLSurfaceView.Renderer that drives three sub-renderers on one surface. The
 * surface-created and surface-changed callbacks go to all three, in a fixed order. Each frame goes
 * to at most one of them, chosen by sourceType. Mode changes are sent to all three, while
 * source-type changes reach only the image renderer, and only for side-by-side sources.
 */
package com.galvinor.sdk.image.sdk.lib;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.galvinor.sdk.image.InterlaceMode;
import com.galvinor.sdk.image.StereoSource;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MultiGlRenderer implements GLSurfaceView.Renderer {
    private TextureRenderer renderer2D;
    private ImageRenderer imageRenderer;
    private BitmapRenderer bitmapRenderer;
    private GLSurfaceView surfaceView;
    private StereoSource sourceType;

    public MultiGlRenderer(GLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        renderer2D = new TextureRenderer(surfaceView);
        imageRenderer = new ImageRenderer(surfaceView);
        bitmapRenderer = new BitmapRenderer(surfaceView);
    }

    /**
     * glGetError reads one pending error flag per call. The flag is logged and reported as true.
     */
    public static boolean checkGlError(String op) {
        int error = GLES20.glGetError();
        boolean hasError = false;
        if (error != GLES20.GL_NO_ERROR) {
            Log.e("ES20_ERROR", op + ": glError " + error);
            hasError = true;
        }
        return hasError;
    }

    public ImageRenderer getImageRenderer() {
        return imageRenderer;
    }

    public void setSceneParam(int n) {
        if (renderer2D != null) {
            renderer2D.setMode(n);
        }
        if (imageRenderer != null) {
            imageRenderer.setSceneParam(n);
        }

        if (bitmapRenderer != null) {
            bitmapRenderer.requestRedraw(n);
        }

    }

    /**
     * The type is always stored, which picks the draw path. It is sent to the image renderer only
     * for SRC_LR_FULL and SRC_LR_HALF.
     */
    public void setSourceType(StereoSource type) {
        sourceType = type;
        if (sourceType != StereoSource.SRC_LR_FULL && sourceType != StereoSource.SRC_LR_HALF) {
            if (sourceType == StereoSource.SRC_2DZ_GG || sourceType == StereoSource.SRC_2DZ_HW || sourceType == StereoSource.SRC_2DZ_WZ) {

            }
        } else {
            imageRenderer.setSourceType(type);
        }
    }

    public void setDisplayMode(InterlaceMode type) {
        imageRenderer.setDisplayMode(type);
    }

    public TextureRenderer getRenderer2D() {
        return renderer2D;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // This reads one stale error flag before the frame starts.
        checkGlError("ClearError1");
        Log.d("gaofeng", "sourceType1>>>" + sourceType);
        // sourceType must be non-null, because a switch on a null enum throws
        // NullPointerException. Image3DSurfaceView.init sets SRC_UNKNOWN, for which nothing is
        // drawn.
        switch (sourceType) {
            case SRC_UNKNOWN:
                break;
            case SRC_LR_FULL:
            case SRC_LR_HALF:
                imageRenderer.glRenderer.onDrawFrame(gl);
                break;
            case SRC_2DZ_GG:
            case SRC_2DZ_HW:
            case SRC_2DZ_WZ:
                renderer2D.renderer.onDrawFrame(gl);
                break;
            case SRC_SUDO_9:
                bitmapRenderer.glRenderer.onDrawFrame(gl);
                break;
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // All three learn the size, so whichever one sourceType picks later already has the
        // current dimensions.
        renderer2D.renderer.onSurfaceChanged(gl, width, height);
        imageRenderer.glRenderer.onSurfaceChanged(gl, width, height);
        bitmapRenderer.glRenderer.onSurfaceChanged(gl, width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // All three see each new context. The image renderer uses this to schedule a texture
        // reload when the context is recreated.
        renderer2D.renderer.onSurfaceCreated(gl, config);
        imageRenderer.glRenderer.onSurfaceCreated(gl, config);
        bitmapRenderer.glRenderer.onSurfaceCreated(gl, config);
    }

}
