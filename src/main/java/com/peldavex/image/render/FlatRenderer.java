package com.peldavex.image.render;

import com.peldavex.image.lib.ImageSurfaceView;

/**
 * 2D: shows the left view of the picture only.
 */
public final class FlatRenderer extends BaseRenderer {
    public FlatRenderer(ImageSurfaceView view) {
        initProgram("void main() { gl_FragColor = texture2D(sTexture, eyeUv(uEyeA, vUv)); }\n");
    }

    public void drawFrame(int textureId) {
        drawQuad(textureId, 0, 0);
    }
}
