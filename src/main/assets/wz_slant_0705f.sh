precision mediump float;
varying vec2 vTexCoord;
uniform sampler2D sTexture;
uniform float pitch;
uniform float slant;
uniform float centerview;
uniform int weavemode;
void main() {
    // Modes 2 and 3 weave the left and right halves along slanted lines of the given pitch (3
    // swaps the eyes); any other mode shows the picture flat.
    if (weavemode != 2 && weavemode != 3) {
        gl_FragColor = texture2D(sTexture, vTexCoord);
        return;
    }
    float phase = fract((gl_FragCoord.x + gl_FragCoord.y * slant) / max(pitch, 1.0) + centerview);
    float eye = step(0.5, phase);
    if (weavemode == 3) {
        eye = 1.0 - eye;
    }
    gl_FragColor = texture2D(sTexture, vec2((vTexCoord.x + eye) * 0.5, vTexCoord.y));
}
