/*
 * A GLSurfaceView that sets up an OpenGL ES 2.0 context with a MultiGlRenderer and draws only when
 * a render is requested. Mode, stereo source and display mode are kept here and passed on to the
 * renderer. A pause followed by a resume marks the image renderer for a texture reload. Detaching
 * from the window recycles its bitmaps and releases the 2D renderer.
 */
package com.galvinor.sdk.image.sdk.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

import com.galvinor.sdk.image.InterlaceMode;
import com.galvinor.sdk.image.StereoSource;

public class Image3DSurfaceView extends GLSurfaceView {
    private boolean initialized;
    private MultiGlRenderer renderer = null;
    private InterlaceMode displayMode = InterlaceMode.INTERLACE;
    private boolean paused = false;
    private int mode = 2;

    public Image3DSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InterlaceMode getDisplayMode() {
        return displayMode;
    }

    public void setMode(int n) {
        mode = n;
        // The mode is kept even when there is no renderer yet, and init passes it on.
        if (renderer != null) renderer.setSceneParam(n);
    }

    public void setStereoSource(StereoSource type) {
        // Does nothing until init has built both the multi-renderer and its image renderer.
        if (renderer != null && renderer.getImageRenderer() != null) {
            renderer.setSourceType(type);
        }
    }

    public void setDisplayMode(InterlaceMode type) {
        displayMode = type;
        // Before init has run, only the field is set, and init then applies it.
        if (initialized) {
            renderer.setDisplayMode(type);
        }
    }

    /**
     * GLSurfaceView needs the client version set before setRenderer, and setRenderMode works only
     * after setRenderer. The inner image renderer is built first because MultiGlRenderer passes GL
     * callbacks to its glRenderer.
     */
    void init() {
        setEGLContextClientVersion(2);
        renderer = new MultiGlRenderer(this);
        renderer.setDisplayMode(displayMode);
        renderer.setSourceType(StereoSource.SRC_UNKNOWN);
        renderer.setSceneParam(mode);
        renderer.getImageRenderer().initRenderer();

        setRenderer(renderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);

        // The context is kept across pauses where the device allows, so textures can survive.
        this.setPreserveEGLContextOnPause(true);

        initialized = true;
    }

    public String getVersion() {
        return "2.0.5";
    }

    public ImageRenderer getImageRenderer() {
        return renderer.getImageRenderer();
    }

    public TextureRenderer getPrimaryRenderer() {
        return renderer.getRenderer2D();
    }

    public int getMode() {
        return mode;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d("MyLife", "onDetachedFromWindow");
        // The pause flag is reset, so a later onResume won't try to refresh the recycled bitmaps.
        paused = false;
        if (renderer != null) {
            renderer.getImageRenderer().recycleBitmaps();
            renderer.getRenderer2D().release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("MyLife", "onPause");
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("MyLife", "onResume");
        // A refresh runs only after a real onPause. It marks a reset so the textures load again on
        // the next frame.
        if (paused) {
            renderer.getImageRenderer().refresh();
        }
        paused = false;
    }

}
