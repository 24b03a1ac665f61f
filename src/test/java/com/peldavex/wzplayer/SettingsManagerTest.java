/*
 * Checks ParameterLoader's defaults and the values it reads from wz_3d_params.properties, and
 * SettingsManager's named parameters: stored values, listener codes and one instance per name. It
 * also checks how OffsetCodec unpacks an int into amounts added to the parameters.
 */
package com.peldavex.wzplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.os.Environment;

import com.peldavex.wzplayer.lib.DisplayParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The image/video 3D parameters: wz_3d_params.properties or the defaults, named changes reported
 * with their codes, and the packed offsets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsManagerTest {

    @Before
    public void mount() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void defaultsWithoutFileAndValuesFromFile() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "wz_3d_params.properties");
        // Removing the file first makes sure the defaults are used, not values left by an earlier
        // run.
        file.delete();
        DisplayParams defaults = ParameterLoader.loadParameters();
        assertEquals(5.567f, defaults.pitch, 1e-6);
        assertEquals(2.145f, defaults.slant, 1e-6);
        assertEquals(10.0f, defaults.ctView, 1e-6);

        FileWriter writer = new FileWriter(file);
        // The key centerview fills ctView, and xfWidth is not in the file, so it keeps its default
        // 0.1357.
        writer.write("pitch=6.5\nslant=3.25\ncenterview=12\nxtalk=25\n");
        writer.close();
        DisplayParams params = ParameterLoader.loadParameters();
        assertEquals(6.5f, params.pitch, 1e-6);
        assertEquals(3.25f, params.slant, 1e-6);
        assertEquals(12f, params.ctView, 1e-6);
        assertEquals(25f, params.xtalk, 1e-6);
        assertEquals(0.1357f, params.xfWidth, 1e-6);
    }

    @Test
    public void namedChangesReachListenersWithTheirCode() {
        SettingsManager manager = SettingsManager.getInstance("test_media", true);
        final List<Integer> codes = new ArrayList<Integer>();
        manager.addListener(new ParameterListener() {
            @Override
            public void onParameterChanged(int action, DisplayParams params) {
                codes.add(action);
            }
        });
        // Pitch is reported as 4097 (0x1001) and ctview as 4099 (0x1003). "mode" is stored but
        // reaches no listener, so only two codes arrive.
        manager.setParameter("pitch", "7.5");
        manager.setParameter("ctview", "9");
        manager.setParameter("mode", "3");
        assertEquals(2, codes.size());
        assertEquals(4097, (int) codes.get(0));
        assertEquals(4099, (int) codes.get(1));
        assertEquals("7.5", manager.getParameter("pitch"));
        assertEquals("3", manager.getParameter("mode"));
        // Instances are kept per name, so a later getInstance with the same name returns the same
        // object.
        assertSame(manager, SettingsManager.getInstance("test_media", false));
    }

    @Test
    public void aValueThatIsNoNumberLeavesTheParameter() {
        // A separate name gives a separate instance, so values set in the other test do not show
        // up here.
        SettingsManager manager = SettingsManager.getInstance("test_text", true);
        manager.setParameter("pitch", "7.5");
        // "abc" is not a number, so the earlier 7.5 stays.
        manager.setParameter("pitch", "abc");
        assertEquals("7.5", manager.getParameter("pitch"));
    }

    @Test
    public void packedOffsetsAddToTheParameters() {
        // The asserted totals equal the offsets alone, so a new DisplayParams starts these fields
        // at 0. The packed value is 0x05030800, and its low byte is not used here.
        DisplayParams params = new DisplayParams();
        // byte 0: pitch 5 * 0.0001, byte 1: slant 3 * 0.0001, byte 2: ctview 8
        OffsetCodec.applyOffsets((5 << 24) | (3 << 16) | (8 << 8), params);
        assertEquals(0.0005f, params.pitch, 1e-7);
        assertEquals(0.0003f, params.slant, 1e-7);
        assertEquals(8f, params.ctView, 1e-6);
    }
}
