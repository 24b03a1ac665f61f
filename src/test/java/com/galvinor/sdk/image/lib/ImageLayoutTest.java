/*
 * Sets the frame size and the picture layout on the "wz_image" controller and checks the quad that
 * computeQuad returns for a 1080x1920 viewport.
 */
package com.galvinor.sdk.image.lib;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;

import com.galvinor.sdk.image.StereoSource;
import com.galvinor.sdk.image.basic.ImageController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The picture quad fits the frame size the renderer reported into the viewport, a full-width
 * left/right pair counting with one view's width.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLayoutTest {

    @Test
    public void fullSideBySidePairFitsOneViewWide() {
        // computeQuad is given only the viewport, so the frame size, layout and mode it uses come
        // from the state set here.
        ImageController controller = ImageController.getInstance("wz_image", true);
        controller.setFrameSize(2000, 1000);
        controller.setErrorCallback(StereoSource.SRC_LR_FULL);
        controller.setDisplayMode(0);

        float[] quad = ImageLayout.computeQuad(new int[]{0, 0, 1080, 1920});

        // A full pair counts one 1000x1000 view, scaled to 1080x1080 and centred from
        // (1920-1080)/2 = 420 to 1500, given as x, y, z for each corner.
        assertArrayEquals(new float[]{0, 420, 0, 1080, 420, 0, 0, 1500, 0, 1080, 1500, 0}, quad, 0.01f);
    }

    @Test
    public void halfSideBySidePairKeepsItsShape() {
        ImageController controller = ImageController.getInstance("wz_image", true);
        controller.setFrameSize(2000, 1000);
        controller.setErrorCallback(StereoSource.SRC_LR_HALF);
        controller.setDisplayMode(0);

        float[] quad = ImageLayout.computeQuad(new int[]{0, 0, 1080, 1920});

        // A half pair keeps its 2000x1000 shape, so at 1080 wide it is 540 high, running from
        // (1920-540)/2 = 690 to 1230.
        assertArrayEquals(new float[]{0, 690, 0, 1080, 690, 0, 0, 1230, 0, 1080, 1230, 0}, quad, 0.01f);
    }
}
