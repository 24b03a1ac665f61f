package com.peldavex.mobile.cibn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldavex.mobile.cibn.activity.WelcomeActivity;
import com.peldavex.mobile.cibn.util.SharePrefUtils;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The README's start command: starts the backend replacement on a free local port, points the app's
 * base-host setting at it, boots the application, launches the launcher, lets the splash hand over,
 * and prints the activity it reached and the texts on its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        BackendServer backend = BackendServer.start();
        SharePrefUtils.setBaseHost(backend.getBaseUrl() + "app/");
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            Class<? extends Activity> cls =
                    (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(cls, next).setup().get();
        }
        // Lets replies from the backend reach the main thread.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        System.out.println("Activity: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
        backend.stop();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
