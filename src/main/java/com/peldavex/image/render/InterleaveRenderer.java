package com.peldavex.image.render;

/**
 * Column interleave: even screen columns show the first eye's view, odd columns the second's.
 */
public final class InterleaveRenderer extends BaseRenderer {
    public InterleaveRenderer() {
        initProgram("void main() {\n"
                + "  float eye = mod(floor(gl_FragCoord.x), 2.0) < 1.0 ? uEyeA : uEyeB;\n"
                + "  gl_FragColor = texture2D(sTexture, eyeUv(eye, vUv));\n"
                + "}\n");
    }

    public void drawFrame(int eyeA, int eyeB, int textureId) {
        drawQuad(textureId, eyeA, eyeB);
    }
}
