/*
 * Checks that the init config file on external storage is read into integers, with -1 for any key
 * that is absent or not a number, and that the weave mode is taken from a stored renderer choice
 * first, then from that file, then from a per-model default. setUp mounts storage, drops the
 * cached ConfigLoader and stores -1 as the renderer choice, so each test starts with no loader and
 * no choice. A test that writes the file after a loader may already exist must clear
 * ConfigLoader.instance again before reading.
 */
package com.peldavex.mobile.config.init;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Environment;

import com.peldavex.mobile.WeaveConfig;
import com.peldavex.mobile.config.renderer.RendererConfig;
import com.peldavex.mobile.config.renderer.RendererHepler;
import com.peldavex.mobile.config.renderer.SharedStoreInit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;

/**
 * The device's 3D/initConfig.properties and the renderer choice built on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigLoaderTest {

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Dropping the singleton makes getInstance build a new loader that reads the file written
        // in this test, not one left from an earlier test.
        ConfigLoader.instance = null;
        // -1 is the stored value for "no renderer chosen", the same value restoreRenderer leaves
        // behind below.
        new SharedStoreInit(RuntimeEnvironment.getApplication()).putInt(RendererConfig.STORE_KEY, -1);
    }

    @After
    public void tearDown() {
        ConfigLoader.instance = null;
    }

    private static void writeInitConfig(String text) throws Exception {
        // The file sits at the external storage root joined with CONFIG_FILE_PATH, and mkdirs
        // creates its folder, which fresh test storage may lack.
        File file = new File(SDCard.getExternalPath() + File.separator + ConfigLoader.CONFIG_FILE_PATH);
        file.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(file);
        writer.write(text);
        writer.close();
    }

    @Test
    public void readsValuesAndGivesMinusOneForMissingOrBad() throws Exception {
        // WZ_IMAGE is not a number and WZ_OBJ is not present, so both read back as -1.
        writeInitConfig("WZ_MEDIA=5\nWZ_IMAGE=abc\nWZ_DEPTH=2\n");
        ConfigLoader loader = ConfigLoader.getInstance();
        assertEquals(5, loader.getMediaValue());
        assertEquals(-1, loader.getImageValue());
        assertEquals(2, loader.getDepthValue());
        assertEquals(-1, loader.getObjValue());
    }

    @Test
    public void weaveCodesComeFromChoiceThenFileThenModel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // no file, no choice: the model default (1 for an unlisted model)
        assertEquals(1, new WeaveConfig(app).getWeaveCodes().weaveMode);

        writeInitConfig("WZ_MEDIA=8\n");
        // The first WeaveConfig above may have made a loader while there was no file; clearing it
        // lets the next one see WZ_MEDIA=8.
        ConfigLoader.instance = null;
        WeaveConfig.WeaveCodes codes = new WeaveConfig(app).getWeaveCodes();
        assertEquals(8, codes.weaveMode);
        assertEquals(1, codes.code);

        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // A renderer applied with 10 is stored as the choice and wins over the file's 8.
        RendererHepler.applyRenderer(activity, 10);
        assertEquals(10, new WeaveConfig(app).getWeaveCodes().weaveMode);

        // 99 clears a stored choice
        new SharedStoreInit(app).putInt(RendererConfig.STORE_KEY, 99);
        // With 99 stored, restoreRenderer resets the store to -1 and selects mode 2, so the weave
        // mode falls back to the file's 8.
        RendererHepler.restoreRenderer(activity, 2);
        assertEquals(-1, new SharedStoreInit(app).getInt(RendererConfig.STORE_KEY));
        assertEquals(2, RendererConfig.getInstance().getSelected().mode);
        assertEquals(8, new WeaveConfig(app).getWeaveCodes().weaveMode);
    }
}
