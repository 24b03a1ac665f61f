package com.peldavex.mobile.cibn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherHandsOverToMainUI() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        Intent next = Shadows.shadowOf(welcome).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainUIActivity.class.getName(), next.getComponent().getClassName());

        MainUIActivity main = Robolectric.buildActivity(MainUIActivity.class, next).setup().get();
        assertNotNull(main.m3double1Fragment.getView());
    }
}
