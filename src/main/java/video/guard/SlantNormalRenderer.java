/*
 * SlantRenderer variant whose selectShader loads SlantNormalV3, which draw gives a fixed
 * disparity.
 */
package video.guard;

public final class SlantNormalRenderer extends SlantRenderer {
    @Override
    protected void selectShader() {
        this.loadShader("SlantNormalV3");
    }
}
