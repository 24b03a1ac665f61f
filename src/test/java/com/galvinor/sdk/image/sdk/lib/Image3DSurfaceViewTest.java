package com.galvinor.sdk.image.sdk.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.galvinor.gl.render.SceneRenderer;
import com.galvinor.sdk.image.InterlaceMode;
import com.galvinor.sdk.image.StereoSource;
import com.galvinor.sdk.image.basic.ImageController;
import com.galvinor.sdk.image.basic.ViewOffsetApplier;
import com.galvinor.sdk.image.common.ThreeDParams;
import com.galvinor.sdk.image.lib.ImageSurfaceViewToDelete;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The 3D image view hands the picture layout, weave and mode to the shared "wz_image" controller
 * its renderers read. The older picture view takes a slice before it has a renderer, and the scene
 * renderer starts without its picture resources and draws its quad.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Image3DSurfaceViewTest {

    @Test
    public void layoutWeaveAndModeReachTheRenderers() {
        Image3DSurfaceView view = new Image3DSurfaceView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());

        view.setStereoSource(StereoSource.SRC_LR_FULL);
        view.setDisplayMode(InterlaceMode.SLANT);
        view.setMode(3);

        ImageController controller = ImageController.getInstance("wz_image", false);
        assertEquals(StereoSource.SRC_LR_FULL, controller.getErrorCallback());
        assertEquals(InterlaceMode.SLANT, controller.getFrameCallback());
        assertEquals(3, controller.getMode());
        assertEquals(3, view.getMode());
    }

    @Test
    public void olderViewTakesASliceWithoutARenderer() {
        ImageSurfaceViewToDelete view = new ImageSurfaceViewToDelete(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().build());

        view.setSlice(2);
        view.setMode(3);

        assertEquals(3, view.getSourceType());
    }

    @Test
    public void sceneRendererStartsWithoutItsPictureResources() {
        SceneRenderer renderer = new SceneRenderer();

        renderer.onSurfaceCreated(null, null);

        assertEquals(-1, SceneRenderer.textureId);
    }

    @Test
    public void sceneRendererDrawsItsQuad() {
        SceneRenderer renderer = new SceneRenderer();
        SceneRenderer.mvpMatrix = null;

        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        renderer.onDrawFrame(null);

        // set by the quad's draw
        assertNotNull(SceneRenderer.mvpMatrix);
    }

    @Test
    public void negativePackedOffsetLowersTheParameters() {
        ThreeDParams params = new ThreeDParams();
        // Bit 7 is the sign: pitch -5 and slant -3 (times 0.0001), ctview 8.
        ViewOffsetApplier.applyOffset(0x85830800, params);

        assertEquals(-0.0005f, params.pitch, 1e-7);
        assertEquals(-0.0003f, params.slant, 1e-7);
        assertEquals(8f, params.ctview, 1e-6);
    }
}
