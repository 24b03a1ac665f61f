attribute vec3 aPosition;
varying vec2 vTexCoord;
void main() {
    // The quad is centred, so its left and top corners are the picture's left and top edges.
    vTexCoord = vec2(step(0.0, aPosition.x), 1.0 - step(0.0, aPosition.y));
    gl_Position = vec4(aPosition, 1.0);
}
