/*
 * Checks that a WeaveModeSetting starts with nav flag 0 and view point VP02, and that values set
 * through one object are read back by a newly built one. It also checks that with storage removed
 * the defaults hold and a nav flag that was set reads back as 0.
 */
package com.peldavex.mobile.config3d;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The view point and first-use flag are kept (in K3DX/config/.3d.properties when the device has no
 * parameter store) and read back by a new setting object.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeaveModeSettingTest {

    @Before
    public void mount() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void viewPointAndNavFlagAreKept() {
        Application app = RuntimeEnvironment.getApplication();
        WeaveModeSetting setting = new WeaveModeSetting(app);
        assertEquals(0, setting.getNavFlag());
        assertEquals(ViewPoint.VP02, setting.getViewPoint());

        setting.setNavFlag(1);
        setting.setViewPoint(ViewPoint.VP01);
        // A second object is built so the checks cover the kept values and not just the fields of
        // the first object.
        WeaveModeSetting again = new WeaveModeSetting(app);
        assertEquals(1, again.getNavFlag());
        assertEquals(ViewPoint.VP01, again.getViewPoint());

        // Setting VP02 again must replace the kept VP01, not only add to it.
        again.setViewPoint(ViewPoint.VP02);
        assertEquals(ViewPoint.VP02, new WeaveModeSetting(app).getViewPoint());
    }

    @Test
    public void withoutStorageTheDefaultsHold() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        WeaveModeSetting setting = new WeaveModeSetting(RuntimeEnvironment.getApplication());
        assertEquals(ViewPoint.VP02, setting.getViewPoint());
        assertEquals(0, setting.getNavFlag());
        setting.setViewPoint(ViewPoint.VP01);
        setting.setNavFlag(1);
        // Without storage, even the same object reads back the default 0 after setNavFlag(1).
        assertEquals(0, setting.getNavFlag());
    }
}
