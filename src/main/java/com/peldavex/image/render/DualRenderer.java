package com.peldavex.image.render;

import com.peldavex.image.lib.ImageSurfaceView;

/**
 * Side by side: shows the whole left/right picture as it is, for screens that split it themselves.
 */
public final class DualRenderer extends BaseRenderer {
    public DualRenderer(ImageSurfaceView view) {
        initProgram("void main() { gl_FragColor = texture2D(sTexture, eyeUv(uEyeA, vUv)); }\n");
    }

    public void drawFrame(int textureId) {
        drawQuad(textureId, -1, -1);
    }
}
