package com.peldavex.image.render;

import com.peldavex.image.lib.ImageSurfaceView;

/**
 * 2D to 3D: shows a flat picture as a left/right pair, the right view shifted by 1% of the width.
 */
public final class StereoRenderer extends BaseRenderer {
    public StereoRenderer(ImageSurfaceView view) {
        initProgram("void main() {\n"
                + "  vec2 uv = vec2(fract(vUv.x * 2.0), vUv.y);\n"
                + "  if (vUv.x >= 0.5) uv.x = clamp(uv.x + 0.01, 0.0, 1.0);\n"
                + "  gl_FragColor = texture2D(sTexture, uv);\n"
                + "}\n");
    }

    public void drawFrame(int textureId) {
        drawQuad(textureId, -1, -1);
    }
}
