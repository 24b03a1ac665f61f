precision mediump float;
varying vec2 vTexCoord;
uniform sampler2D sTexture;
uniform float uflag;
uniform float uDisparity;
void main() {
    // Left view in the left half, right view in the right half; 200 shows the left view alone.
    float eye = 0.0;
    if (uflag < 100.0) {
        eye = mod(floor(gl_FragCoord.x), 2.0);
        if (uflag > 0.0) {
            eye = 1.0 - eye;
        }
    }
    float x = clamp(vTexCoord.x + (eye * 2.0 - 1.0) * uDisparity, 0.0, 1.0);
    gl_FragColor = texture2D(sTexture, vec2((x + eye) * 0.5, vTexCoord.y));
}
