/*
 * SlantRenderer variant whose selectShader loads the WZSlantedLRV3OLED shader pair.
 */
package video.guard;

public final class WzSlantedLrOledRenderer extends SlantRenderer {
    @Override
    protected void selectShader() {
        this.loadShader("WZSlantedLRV3OLED");
    }
}
