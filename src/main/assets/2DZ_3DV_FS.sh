precision mediump float;
varying vec2 vTexCoord;
uniform sampler2D sTexture;
uniform sampler2D sTexture2;
uniform float width;
uniform float factor;
uniform float sFar;
uniform int islr;
void main() {
    // sTexture2 holds the depth; each eye shifts by it, one screen column each; 100 is flat.
    if (islr == 100) {
        gl_FragColor = texture2D(sTexture, vTexCoord);
        return;
    }
    float eye = mod(floor(gl_FragCoord.x), 2.0);
    if (islr == 1) {
        eye = 1.0 - eye;
    }
    float depth = texture2D(sTexture2, vTexCoord).r * 255.0 - sFar;
    float shift = (eye * 2.0 - 1.0) * depth / 255.0 * factor / max(width, 1.0);
    gl_FragColor = texture2D(sTexture, vec2(clamp(vTexCoord.x + shift, 0.0, 1.0), vTexCoord.y));
}
