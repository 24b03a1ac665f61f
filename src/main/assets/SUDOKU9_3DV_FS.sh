precision mediump float;
varying vec2 vTexCoord;
uniform sampler2D sTexture;
uniform float uflag;
void main() {
    // Nine views in a 3 x 3 grid, one view per screen column in turn; 200 shows the first view.
    float view = 0.0;
    if (uflag < 100.0) {
        view = mod(floor(gl_FragCoord.x), 9.0);
        if (uflag > 0.0) {
            view = 8.0 - view;
        }
    }
    vec2 cell = vec2(mod(view, 3.0), floor(view / 3.0));
    gl_FragColor = texture2D(sTexture, (cell + vTexCoord) / 3.0);
}
