package com.galvinor.sdk.image.render;

import com.galvinor.sdk.image.lib.ViewportUtil;

/**
 * Turns a 2D picture into a 3D one through the 2D-Z filter; the picture serves as its own depth
 * source. sliceCount is the number of views the picture is cut into.
 */
public class Renderer2D3D extends GlRenderer {
    private final TwoDZFilter filter = new TwoDZFilter();
    private final int sliceCount;

    public Renderer2D3D(int sliceCount) {
        this.sliceCount = sliceCount;
    }

    /** The filter parameters: 3D on, depth factor from the controller's far value, eye order, size. */
    public static int[] params(int far, int mode, int width, int height) {
        return new int[]{1, far / 10, mode == 3 ? 0 : 1, width, height};
    }

    public void drawTexture(int texture, int depthTexture, int unused) {
        if (vertexBuffer == null) {
            refreshViewport();
        }
        int[] vp = ViewportUtil.getViewport();
        bindTexture(0, texture);
        bindTexture(1, depthTexture > 0 ? depthTexture : texture);
        filter.draw(vertexBuffer, params(prefs.getFar(), prefs.getMode(), vp[2], vp[3]), null);
    }

    public int getSliceCount() {
        return sliceCount;
    }
}
