/*
 * Checks VideoSurfaceView up to the point where GL is used. The weave type comes from
 * K3DX/config/3d.properties on external storage, and the view point comes from the kept
 * WeaveModeSetting. The integer engine mode follows from the display mode and view point, and a
 * slanted film's parameters must reach the VideoSdk instance. In the cases checked here, 2D gives
 * mode 1, 3D gives 2 with VP01 and 3 with VP02, and VR with VP02 gives 6. Each test gets a fresh
 * Activity with storage mounted.
 */
package com.peldavex.sdk.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;

import com.peldavex.mobile.config3d.ViewPoint;
import com.peldavex.mobile.config3d.WeaveModeSetting;
import com.peldavex.sdk.video.common.Weave;
import com.peldavex.sdk.video.consts.DisplayMode;
import com.peldavex.sdk.video.consts.SourceType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;

import video.guard.VideoSdk;

/**
 * The video surface up to the GL calls: the weave from the film file, the stored view point, and
 * the engine mode each display mode and view point selects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoSurfaceViewTest {
    private Activity activity;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void writeFilm(String text) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "K3DX/config");
        dir.mkdirs();
        // Removing the hidden .3d.properties in the same folder clears a view point or flag kept
        // by an earlier WeaveModeSetting write.
        new File(dir, ".3d.properties").delete();
        FileWriter writer = new FileWriter(new File(dir, "3d.properties"));
        writer.write(text);
        writer.close();
    }

    @Test
    public void interlacedFilmTakesTheStoredViewPointAndModesFollow() throws Exception {
        writeFilm("film_type=0\n");
        // The kept view point uses the config3d ViewPoint type, while the view reports it as the
        // sdk consts type, so both types appear here.
        new WeaveModeSetting(activity).setViewPoint(ViewPoint.VP01);
        VideoSurfaceView view = new VideoSurfaceView(activity);
        assertEquals(Weave.INTERLACE, view.getWeave());

        view.setSourceType(SourceType.SRC_TYPE_SBS_HALF);
        view.setDisplayMode(DisplayMode.M_3D);
        // A half-width side-by-side source shown in 3D with the kept VP01 gives mode 2.
        assertEquals(2, view.getMode());
        assertEquals(DisplayMode.M_3D, view.getDisplayMode());
        assertEquals(com.peldavex.sdk.video.consts.ViewPoint.VP01, view.getViewPoint());

        view.setViewPoint(com.peldavex.sdk.video.consts.ViewPoint.VP02);
        // Changing only the view point to VP02 moves 3D from mode 2 to mode 3.
        assertEquals(3, view.getMode());
        view.setDisplayMode(DisplayMode.M_VR);
        assertEquals(6, view.getMode());
        assertEquals(DisplayMode.M_VR, view.getDisplayMode());
        view.setDisplayMode(DisplayMode.M_2D);
        // 2D gives mode 1 whatever the view point is.
        assertEquals(1, view.getMode());
        // a view point set in 2D only takes effect with the next 3D
        view.setViewPoint(com.peldavex.sdk.video.consts.ViewPoint.VP01);
        assertEquals(1, view.getMode());
        view.setDisplayMode(DisplayMode.M_3D);
        assertEquals(2, view.getMode());
    }

    @Test
    public void slantedFilmPassesItsParametersToTheEngine() throws Exception {
        // film_type 1 selects the slanted weave, and the def.* values are read as floats.
        writeFilm("film_type=1\ndef.slant=0.25\ndef.pitch=5.5\ndef.ctview=3\nrgbmod=3\n");
        VideoSurfaceView view = new VideoSurfaceView(activity);
        assertEquals(Weave.SLANT, view.getWeave());
        // This is the engine instance named wz_media, which the view is expected to have set up
        // with the film values.
        VideoSdk sdk = VideoSdk.getInstance("wz_media", false);
        assertEquals(0.25f, sdk.getFilmParams().slant, 1e-6);
        assertEquals(5.5f, sdk.getFilmParams().pitch, 1e-6);
        assertEquals(3f, sdk.getFilmParams().ctView, 1e-6);
        // rgb mode 3: order type 6 (BGR, offsets 1,2,0), pixel orientation 1
        assertEquals(1, sdk.getIndex());
        assertEquals(1f, sdk.getOffsets()[0], 0);
        assertEquals(2f, sdk.getOffsets()[1], 0);
        assertEquals(0f, sdk.getOffsets()[2], 0);
        assertTrue(video.guard.VideoRenderer2.create() instanceof video.guard.VideoRenderer);
    }

    @Test
    public void withoutStorageTheDefaultWeaveIsUsedAndNothingIsWritten() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        VideoSurfaceView view = new VideoSurfaceView(activity);
        assertEquals(Weave.INTERLACE, view.getWeave());
        // Concatenating a null storage folder into a path gives the name "null"; no file of that
        // name may appear in the working folder.
        assertTrue(!new File("null").exists());
    }
}
