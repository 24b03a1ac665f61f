package com.peldavex.mobile.cibn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.home.HomeJobs;
import com.peldavex.wzplayer.trace.service.EyeCameraService;

import backend.BackendServer;
import backend.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture viewer as HotSongActivity opens it for a picture, against the backend replacement,
 * up to its GL calls: the loaded picture reaches the surface that draws, its mode buttons, the
 * slant weave's shaders and its eye tracking.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureViewerTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // a new process: the viewer's picture type starts at 3
        ShowImageActivity.picType = 3;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Records the shader sources the GL calls receive. */
    @Implements(GLES20.class)
    public static class ShaderSources extends ShadowGLES20 {
        static final List<String> sources = new ArrayList<>();

        @Implementation
        protected static void glShaderSource(int shader, String source) {
            sources.add(source);
        }
    }

    private static ShowImageActivity openPicture() throws Exception {
        return openPicture(903);
    }

    private static ShowImageActivity openPicture(int rid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowImageActivity.class);
        intent.putExtra("act_showimage_rid", rid);
        intent.putExtra("act_showimage_refid", -1);
        intent.putExtra("act_showimage_type", 0);
        final ShowImageActivity viewer = Robolectric.buildActivity(ShowImageActivity.class, intent).setup().get();
        HomeJobs.await(() -> shownPath(viewer) != null);
        return viewer;
    }

    private static String shownPath(ShowImageActivity viewer) {
        return ReflectionHelpers.getField(viewer.mainSurfaceView, "imagePath");
    }

    /** What the GL thread does once the surface exists: create, size, draw one frame. */
    private static void drawFirstFrame(ShowImageActivity viewer) {
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(viewer.mainSurfaceView, "renderer");
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1920, 1080);
        renderer.onDrawFrame(null);
    }

    @Test
    public void theLoadedPictureReachesTheSurfaceThatDraws() throws Exception {
        ShowImageActivity viewer = openPicture();
        assertTrue(shownPath(viewer) != null);
        viewer.mainSurfaceView.settingsManager.setCrop(0, 0);
        drawFirstFrame(viewer);
        // the texture was made from the picture: its size set the crop
        assertTrue(viewer.mainSurfaceView.settingsManager.getCropWidth() > 0);
    }

    @Test
    public void modeButtonsSwitchTheModeAndRememberIt() throws Exception {
        ShowImageActivity viewer = openPicture();
        viewer.findViewById(R.id.bE).performClick();
        assertEquals(3, viewer.getViewMode());
        assertEquals(3, viewer.getSharedPreferences("wz_pre_basic", 0).getInt("his_mode", -1));
        viewer.findViewById(R.id.bA).performClick();
        assertEquals(1, viewer.getSharedPreferences("wz_pre_basic", 0).getInt("his_mode", -1));
    }

    @Test
    public void steppingBackFromTheFirstPictureShowsTheLast() throws Exception {
        // A picture id that the server doesn't know: the answer is the catalogue's ten pictures,
        // one full page of ten, from the first.
        ShowImageActivity viewer = openPicture(0);
        viewer.findViewById(R.id.fA).performClick();
        HomeJobs.await(() -> "Fisherman".equals(viewer.titleText.getText().toString()));
        assertEquals("Fisherman", viewer.titleText.getText().toString());
    }

    @Test
    @Config(shadows = ShaderSources.class)
    public void slantWeaveDrawsThroughItsShaders() throws Exception {
        // the device whose picture renderer is the slant weave (10)
        ShadowBuild.setModel("ef168");
        ShaderSources.sources.clear();
        ShowImageActivity viewer = openPicture();
        drawFirstFrame(viewer);
        assertEquals(2, ShaderSources.sources.size());
        assertTrue(ShaderSources.sources.get(0).contains("aTexCoor"));
        assertTrue(ShaderSources.sources.get(1).contains("weavemode"));
    }

    @Test
    public void eyeTrackingBindsTheEyeService() throws Exception {
        ShowImageActivity viewer = openPicture();
        // the eye toggle, in a 3D mode
        viewer.findViewById(R.id.by).performClick();
        assertTrue(viewer.eyeTraceOpen);
        // the local-file path shows the picture and opens the eye service
        viewer.fileList = new String[]{shownPath(viewer)};
        viewer.showCurrentImage();
        Intent bound = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(EyeCameraService.class.getName(), bound.getComponent().getClassName());
        assertEquals(EyeCameraService.SERVICE_ACTION_PREFIX + "image", bound.getAction());
    }
}
