/*
 * Builds ImageSurfaceView on the Robolectric application and checks the render state and the sizes
 * in its settingsManager after each call. The second test reaches the private renderer by
 * reflection and calls its surface callbacks by hand in created, changed, draw order. It checks
 * that a mode set after the surface exists yields a slantRenderer by the next frame.
 */
package com.peldavex.image.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The image surface set up as the guide page does it: size, mode 3 start, a picture; later mode
 * changes from the picture screen go to the shared "wz_image" settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageSurfaceViewTest {

    @Test
    public void guidePageSetupStartsInModeThreeLandscape() {
        ImageSurfaceView view = new ImageSurfaceView(RuntimeEnvironment.getApplication());
        view.setViewSize(1080, 1920);
        view.setPaused(true);
        view.startWithMode(null, 3);
        view.setBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));

        assertEquals(3, view.getRenderState());
        // The view was sized 1080 by 1920, yet the settings hold width 1920 and height 1080: the
        // two sides are swapped for the landscape start.
        assertEquals(1920, view.settingsManager.getWidth());
        assertEquals(1080, view.settingsManager.getHeight());

        // setPort(2) changes the render state to 2 at once.
        view.setPort(2);
        assertEquals(2, view.getRenderState());
    }

    @Test
    public void weaveChangedAfterTheSurfaceStartsDrawsWithItsRenderer() {
        // this device's weave is not the slant one (10)
        ImageSurfaceView view = new ImageSurfaceView(RuntimeEnvironment.getApplication());
        view.setViewSize(1080, 1920);
        view.startWithMode(null, 2);
        view.setBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "renderer");
        // Called as a GL surface would: created, changed to 1920 by 1080, then a frame after the
        // mode change.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1920, 1080);

        // Mode 10 is set only after the surface exists, and only the following onDrawFrame can
        // have built the slant renderer.
        view.setMode(10);
        renderer.onDrawFrame(null);

        assertNotNull(ReflectionHelpers.getField(renderer, "slantRenderer"));
    }
}
