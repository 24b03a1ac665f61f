package com.galvinor.sdk.image.render;

/**
 * Draws the picture flat (2D) through the normal filter with 3D off.
 */
public class PlainRenderer extends GlRenderer {
    private final NormalFilter filter = new NormalFilter();

    /**
     * Draws texture; a second texture id above 0 is the right view and goes to unit 1, the third
     * argument is unused.
     */
    public void drawTexture(int texture, int secondTexture, int unused) {
        if (vertexBuffer == null) {
            refreshViewport();
        }
        bindTexture(0, texture);
        if (secondTexture > 0) {
            bindTexture(1, secondTexture);
        }
        filter.draw(vertexBuffer, new int[]{0, 8, 0}, null);
    }
}
