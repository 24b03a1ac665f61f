package com.peldavex.image.render;

import com.peldavex.image.lib.ImageSurfaceView;

/**
 * Pass-through: the whole texture, with both views swapped into the other half (the right view
 * drawn on the left), for screens whose optics cross the views.
 */
public final class PassRenderer extends BaseRenderer {
    public PassRenderer(ImageSurfaceView view) {
        initProgram("void main() {\n"
                + "  float eye = vUv.x < 0.5 ? uEyeA : uEyeB;\n"
                + "  gl_FragColor = texture2D(sTexture, eyeUv(eye, vec2(fract(vUv.x * 2.0), vUv.y)));\n"
                + "}\n");
    }

    public void drawFrame(int textureId) {
        drawQuad(textureId, 1, 0);
    }
}
