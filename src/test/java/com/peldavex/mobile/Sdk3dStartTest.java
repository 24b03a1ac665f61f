/*
 * Writes K3DX/config/3d.properties holding film_type=3 on mounted external storage, then calls
 * SDK.initialize once and checks the static state it leaves behind. The file has to exist before
 * initialize, since that call reads it; with film_type 3 the weave comes out as Weave.OLED_SLANT.
 * The renderer configuration must hold eight entries, one of them found by mode 10.
 */
package com.peldavex.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.os.Environment;

import com.peldavex.mobile.config.renderer.RendererConfig;
import com.peldavex.sdk.video.common.Weave;
import com.peldavex.util.K3DXConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;

/**
 * SDK.initialize, as the main screen calls it at start, reads the renderer list and the device's
 * film file that picks the weave.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Sdk3dStartTest {

    @Test
    public void initializeReadsRenderersAndWeave() throws Exception {
        // Storage is marked mounted before the directory and file are made, as on a device with
        // its storage present.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "K3DX/config");
        dir.mkdirs();
        FileWriter writer = new FileWriter(new File(dir, "3d.properties"));
        writer.write("film_type=3\n");
        writer.close();

        // Initialized with the Robolectric application, whose context SDK.getContext must return
        // afterwards.
        SDK.initialize(RuntimeEnvironment.getApplication());
        assertNotNull(SDK.getContext());
        assertEquals(Weave.OLED_SLANT, K3DXConfig.weave);
        assertEquals(8, RendererConfig.getInstance().getValues().size());
        assertNotNull(RendererConfig.getInstance().findByMode(10));
    }
}
