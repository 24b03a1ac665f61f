/*
 * SlantRenderer variant whose selectShader loads the SlantTBV3ScriptOLED shader pair.
 */
package video.guard;

public final class SlantTbOledRenderer extends SlantRenderer {
    @Override
    protected void selectShader() {
        this.loadShader("SlantTBV3ScriptOLED");
    }
}
