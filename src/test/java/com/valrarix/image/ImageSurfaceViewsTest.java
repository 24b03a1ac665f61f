/*
 * Builds both 3D image views from an empty attribute set, as inflation would, and reads each one's
 * private mRenderer by reflection. Each view must render only when asked, hand a decoded picture
 * file and a given bitmap to the renderer's pendingBitmap, and clear that field when the file
 * cannot be read.
 */
package com.valrarix.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import com.peldavex.mobile.depthimage.DepthFiles;
import com.valrarix.api.IK3DImageSurfaceView;
import com.valrarix.image.render.WZRenderer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * Both 3D image views, made from attributes as a layout makes them, show a side-by-side picture
 * file and take a new bitmap through the renderer they attach.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageSurfaceViewsTest {
    /**
     * A new folder is made for each test and deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void eachViewHandsItsPicturesToTheRendererItAttached() throws Exception {
        // as on a device: a file that can't be decoded gives no bitmap
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Writes an 800x300 single-colour JPEG whose decoded size the renderer must then hold.
        String path = DepthFiles.write(folder.getRoot(), "sbs.jpg", DepthFiles.jpeg(800, 300, 0x3366CC));
        GLSurfaceView[] views = {
                new ImageSurfaceView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build()),
                new K3DImageSurfaceView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build())};
        for (GLSurfaceView view : views) {
            IK3DImageSurfaceView images = (IK3DImageSurfaceView) view;
            WZRenderer renderer = ReflectionHelpers.getField(view, "mRenderer");
            // The views have to draw only when a frame is requested, not continuously.
            assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, view.getRenderMode());

            images.showImageFile(path);
            Bitmap shown = ReflectionHelpers.getField(renderer, "pendingBitmap");
            assertEquals(800, shown.getWidth());
            assertEquals(300, shown.getHeight());

            Bitmap next = Bitmap.createBitmap(400, 150, Bitmap.Config.ARGB_8888);
            // A bitmap passed in is handed on as the same instance, without a copy.
            images.updateBitmap(next);
            assertSame(next, ReflectionHelpers.getField(renderer, "pendingBitmap"));

            // The previous pending bitmap is next, so a null afterwards shows that a missing file
            // clears it rather than keeping the old picture.
            images.showImageFile(new File(folder.getRoot(), "missing.jpg").getPath());
            assertNull(ReflectionHelpers.getField(renderer, "pendingBitmap"));
        }
    }
}
