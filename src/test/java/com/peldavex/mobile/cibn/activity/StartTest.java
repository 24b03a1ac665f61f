/*
 * Checks the app's entry path. WelcomeActivity hands over to MainUIActivity, and a view link with
 * openJump=1 and a vid resolves to WelcomeActivity and is carried through to the video details
 * screen. Each step builds the next activity from the intent that the previous one started.
 */
package com.peldavex.mobile.cibn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherHandsOverToMainUI() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Runs 2000 ms of main looper time, so the handover has happened before the started intent
        // is read.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        Intent next = Shadows.shadowOf(welcome).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainUIActivity.class.getName(), next.getComponent().getClassName());

        MainUIActivity main = Robolectric.buildActivity(MainUIActivity.class, next).setup().get();
        assertNotNull(main.homeFragment.getView());
    }

    @Test
    public void launchLinkOpensItsVideosDetails() throws Exception {
        // Started before the link is followed and stopped in finally, so a failed assertion still
        // stops it.
        BackendServer backend = TestBackend.start();
        try {
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("dongfangshijie://www.3dov.cn/?openJump=1&vid=101"));
            assertEquals(WelcomeActivity.class.getName(),
                    RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, link).setup().get();
            ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
            Intent next = Shadows.shadowOf(welcome).getNextStartedActivity();
            MainUIActivity main = Robolectric.buildActivity(MainUIActivity.class, next).setup().get();
            Intent details = Shadows.shadowOf(main).getNextStartedActivity();
            assertEquals(VideoDetailsCommtentActivity.class.getName(), details.getComponent().getClassName());
            // getIntExtra returns 0 when bundle_req_id is absent, so a value of 101 proves the
            // link's vid was passed on.
            assertEquals(101, details.getIntExtra("bundle_req_id", 0));
        } finally {
            backend.stop();
        }
    }
}
