/*
 * Tests the pure maths behind the video renderers: the viewport that fits a video into a surface,
 * how a source type swaps view modes, which renderer the current weave selects, the stripe row
 * built for the lookup texture, and the codes the SDK reports when film parameters change.
 */
package video.guard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.peldavex.sdk.video.common.Weave;
import com.peldavex.sdk.video.consts.SourceType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The math the video renderers do before their GL calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DisplayInfoTest {

    @Test
    public void viewportFitsTheVideoIntoTheSurface() {
        // 1920x1080 into a 1080x1920 surface: width 1080, height 1080*1080/1920 = 607.5, rounded
        // to 608, centred at y (1920-608)/2 = 656.
        assertArrayEquals(new int[]{0, 656, 1080, 608},
                DisplayInfo.computeViewport(1080, 1920, 1920, 1080, false, 1f, 1f));
        // With the flag true, the viewport covers the whole surface whatever the aspect ratio.
        assertArrayEquals(new int[]{0, 0, 1080, 1920},
                DisplayInfo.computeViewport(1080, 1920, 1920, 1080, true, 1f, 1f));
        // A video size of 0x0 gives the whole surface.
        assertArrayEquals(new int[]{0, 0, 1920, 1080},
                DisplayInfo.computeViewport(1920, 1080, 0, 0, false, 1f, 1f));
        // A factor of 0.5 halves the width to 960 and centres it at x (1920-960)/2 = 480.
        assertArrayEquals(new int[]{480, 0, 960, 1080},
                DisplayInfo.computeViewport(1920, 1080, 1920, 1080, false, 0.5f, 1f));
    }

    @Test
    public void rightLeftAndBottomTopSourcesSwapTheViewPoints() {
        // Right-left sources turn mode 2 into 3, and bottom-top sources turn 3 into 2; a plain
        // half side-by-side source keeps 2, and mode 1 is kept for any source.
        assertEquals(3, InterlaceRenderer.viewModeFor(SourceType.SRC_TYPE_SBS_RL, 2));
        assertEquals(2, InterlaceRenderer.viewModeFor(SourceType.SRC_TYPE_BT, 3));
        assertEquals(2, InterlaceRenderer.viewModeFor(SourceType.SRC_TYPE_SBS_HALF, 2));
        assertEquals(1, InterlaceRenderer.viewModeFor(SourceType.SRC_TYPE_SBS_RL, 1));
    }

    @Test
    public void rendererFollowsTheWeave() {
        VideoSdk sdk = VideoSdk.getInstance("wz_media", false);
        sdk.setWeave(Weave.OLED_SLANT);
        // create takes no arguments, so it picks its class from the weave set on the SDK instance.
        assertTrue(VideoRenderer2.create() instanceof VideoRenderer);
        sdk.setWeave(Weave.INTERLACE);
        assertTrue(VideoRenderer2.create() instanceof InterlaceRenderer);
    }

    @Test
    public void stripesAlternateByColumn() {
        // Four columns alternate 0 and 255, starting at 0.
        byte[] row = StripeLookupTexture.buildStripes(4);
        assertArrayEquals(new byte[]{0, (byte) 255, 0, (byte) 255}, row);
    }

    @Test
    public void engineReportsFilmChangesWithCodes() {
        VideoSdk sdk = VideoSdk.getInstance("codes", true);
        final int[] last = new int[1];
        sdk.addListener(new ParamsListener() {
            @Override
            public void onParamsChanged(int code, com.peldavex.sdk.video.ConfigParams params) {
                last[0] = code;
            }
        });
        sdk.applyParam("slant", "0.5");
        // A slant change is reported with 4098 and a camera change with 4104, and the value set by
        // text is read back both as a float and as the same string.
        assertEquals(4098, last[0]);
        assertEquals(0.5f, sdk.getFilmParams().slant, 1e-6);
        sdk.setCamera(1f, 2f);
        assertEquals(4104, last[0]);
        assertEquals("0.5", sdk.getParam("slant"));
    }
}
