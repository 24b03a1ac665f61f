package com.peldavex.image.lib;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
        assertEquals(1920, view.settingsManager.getWidth());
        assertEquals(1080, view.settingsManager.getHeight());

        view.setPort(2);
        assertEquals(2, view.getRenderState());
    }
}
