/*
 * SlantRenderer variant whose selectShader loads the SlantTBV3Script shader pair.
 */
package video.guard;

public final class SlantTbRenderer extends SlantRenderer {
    @Override
    protected void selectShader() {
        this.loadShader("SlantTBV3Script");
    }
}
