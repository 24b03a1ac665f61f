precision mediump float;
varying vec2 vTexCoord;
uniform sampler2D sTexture;
uniform sampler2D sTexture2;
uniform float uflag;
uniform float uDisparity;
void main() {
    // Left view in sTexture, right view in sTexture2; 200 shows the left view alone.
    float eye = 0.0;
    if (uflag < 100.0) {
        eye = mod(floor(gl_FragCoord.x), 2.0);
        if (uflag > 0.0) {
            eye = 1.0 - eye;
        }
    }
    vec2 at = vec2(clamp(vTexCoord.x + (eye * 2.0 - 1.0) * uDisparity, 0.0, 1.0), vTexCoord.y);
    gl_FragColor = mix(texture2D(sTexture, at), texture2D(sTexture2, at), eye);
}
