package com.peldavex.image.render;

/**
 * Red/cyan: red from the first eye's view, green and blue from the second's.
 */
public final class AnaglyphRenderer extends BaseRenderer {
    public AnaglyphRenderer() {
        initProgram("void main() {\n"
                + "  vec4 a = texture2D(sTexture, eyeUv(uEyeA, vUv));\n"
                + "  vec4 b = texture2D(sTexture, eyeUv(uEyeB, vUv));\n"
                + "  gl_FragColor = vec4(a.r, b.g, b.b, 1.0);\n"
                + "}\n");
    }

    public void drawFrame(int textureId, int eyeA, int eyeB) {
        drawQuad(textureId, eyeA, eyeB);
    }
}
