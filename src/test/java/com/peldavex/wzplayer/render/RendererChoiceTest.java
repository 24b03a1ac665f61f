/*
 * Checks the renderer factory BaseRenderer.create and the mode setter. Each display type number
 * must give its renderer class, a number with no renderer of its own falls back to
 * DefaultRenderer, and a created renderer is also published in the static
 * BaseRenderer.currentRenderer. A second test writes a mode and reads it back through
 * getPlayerMode.
 */
package com.peldavex.wzplayer.render;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The renderer the image/video 3D surface gets for each weave (display) type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RendererChoiceTest {

    @Test
    public void eachDisplayTypeGetsItsRenderer() {
        assertTrue(BaseRenderer.create(1) instanceof DefaultRenderer);
        assertTrue(BaseRenderer.create(2) instanceof MultiModeRenderer);
        assertTrue(BaseRenderer.create(4) instanceof Type4Renderer);
        assertTrue(BaseRenderer.create(5) instanceof DepthRenderer);
        assertTrue(BaseRenderer.create(6) instanceof Type6Renderer);
        assertTrue(BaseRenderer.create(7) instanceof SideBySideRenderer);
        assertTrue(BaseRenderer.create(8) instanceof ViewRenderer);
        // 99 has no renderer of its own, so the default case must answer with DefaultRenderer.
        assertTrue(BaseRenderer.create(99) instanceof DefaultRenderer);
        BaseRenderer slanted = BaseRenderer.create(10);
        assertTrue(slanted instanceof SlantedModeRenderer);
        // The same instance must be held in the static field, not merely one of the same class.
        assertSame(slanted, BaseRenderer.currentRenderer);
    }

    @Test
    public void modeGoesToTheSharedSettings() {
        BaseRenderer renderer = BaseRenderer.create(2);
        // Setting 3 and then 1 shows that the getter follows each change instead of keeping the
        // first value.
        renderer.setMode(3);
        assertTrue(renderer.getPlayerMode() == 3);
        renderer.setMode(1);
        assertTrue(renderer.getPlayerMode() == 1);
    }
}
