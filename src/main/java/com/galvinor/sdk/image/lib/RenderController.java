/*
 * Chooses and lazily builds the GL renderers for the current mode and weave type, then dispatches
 * each draw to one of them. Callers fill the public fields before calling initRenderers. draw then
 * picks a plain, 2D-to-3D, slanted or interlaced renderer by mode. reset rebuilds renderers after
 * the sources change.
 */
package com.galvinor.sdk.image.lib;

import android.content.Context;
import android.util.Log;

import com.galvinor.sdk.image.InterlaceMode;
import com.galvinor.sdk.image.StereoSource;
import com.galvinor.sdk.image.render.PlainRenderer;
import com.galvinor.sdk.image.render.Renderer2D3D;
import com.galvinor.sdk.image.render.Renderer3D;
import com.galvinor.sdk.image.render.SlantedWeaveRenderer;

public class RenderController {
    private PlainRenderer textRenderer;
    private Renderer2D3D fullRenderer;
    private SlantedWeaveRenderer slantRenderer;
    private Renderer3D interlaceRenderer;

    public Context context;
    public int sliceCount;
    public InterlaceMode weaveMode;


    /**
     * When positive and the layout is SRC_LR_FULL, textureId is preferred over width as the
     * texture drawn in modes 1, 4 and 5.
     */
    public int textureId;
    public int width;
    public int height;
    public int mode;

    /**
     * When true, initRenderers replaces existing renderers instead of reusing them.
     */
    public boolean dirty;
    public StereoSource sourceLayout;


    /**
     * With enforce true, a new renderer replaces the old one without any cleanup. This is how
     * reset forces fresh state.
     */
    private void ensureFullRenderer(boolean enforce) {
        if (enforce || fullRenderer == null) {
            fullRenderer = new Renderer2D3D(sliceCount);
        }
    }

    private void ensureTextRenderer(boolean enforce) {
        if (enforce || textRenderer == null) {
            textRenderer = new PlainRenderer();
        }
    }

    public void initRenderers() {
        Log.d("_debug_", "weave:" + weaveMode);
        // For interlacing, the old program is deleted before it is replaced, so only one
        // Renderer3D program stays alive. Any other weave value, including null, recreates the
        // slanted renderer on every call.
        if (weaveMode != null && weaveMode == InterlaceMode.INTERLACE) {
            if (interlaceRenderer != null && dirty) {
                interlaceRenderer.deleteProgram();
            }
            if (interlaceRenderer == null || dirty) {
                interlaceRenderer = new Renderer3D();
            }
            ensureTextRenderer(dirty);
        } else {
            slantRenderer = new SlantedWeaveRenderer();
            Log.d("initRenderer", "slantedRenderer");
        }
        if (mode == 5) {
            ensureFullRenderer(dirty);
        }
        if (mode == 4) {
            ensureTextRenderer(dirty);
        }
    }


    public void draw(int mode) {
        this.mode = mode;
        Log.d("_debug_", "draw>>mode:" + mode);
        // Modes 1 and 4 use the plain renderer and mode 5 uses the 2D-to-3D renderer. A sliceCount
        // of 4 forces every mode into the weave branch.
        if ((1 == mode ||
                4 == mode) && sliceCount != 4) {
            ensureTextRenderer(false);

            Log.d("_debug_", "draw>>text2D:" + textureId + " " + sourceLayout);

            if (sourceLayout == StereoSource.SRC_LR_FULL && textureId > 0) {
                textRenderer.drawTexture(textureId, -1, -1);
            } else {
                textRenderer.drawTexture(width, height, -1);
            }
        } else if (5 == mode && sliceCount != 4) {
            ensureFullRenderer(false);

            if (sourceLayout == StereoSource.SRC_LR_FULL && textureId > 0) {
                fullRenderer.drawTexture(textureId, -1, -1);
                Log.d("_debug_", "draw>>RM_2D_3D");
            } else {
                fullRenderer.drawTexture(width, -1, -1);
            }
        } else {
            // In interlace mode only modes 2 and 3 draw, with a final argument of 0 or 1. Any
            // other mode draws nothing in this branch.
            if (weaveMode == null || weaveMode == InterlaceMode.SLANT) {
                slantRenderer.draw(width, mode);
            } else {
                if (mode == 2) {
                    interlaceRenderer.renderFrame(width, height, 0);
                } else if (mode == 3) {
                    interlaceRenderer.renderFrame(width, height, 1);
                }
            }
        }
    }


    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Rebuilds the 2D-to-3D and plain renderers and the interlace program, and refreshes their
     * viewports. The slanted renderer is left as it is.
     */
    public void reset(int mode) {
        this.mode = mode;
        ensureFullRenderer(true);
        fullRenderer.refreshViewport();

        if (interlaceRenderer != null) {
            interlaceRenderer.deleteProgram();
        }
        interlaceRenderer = new Renderer3D();
        ensureTextRenderer(true);
        textRenderer.refreshViewport();
    }


}
