package com.peldavex.mobile.cibn.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.home.HomeJobs;

import com.peldavex.mobile.cibn.util.SharePrefUtils;

import backend.BackendServer;
import backend.TestBackend;
import backend.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** Shared steps of the player tests: the backend, a logged-in user, the network type, waiting. */
final class PlayerTestSupport {

    /** The controller of the last screen openFromMain opened (to pause, stop or destroy it). */
    static ActivityController<? extends Activity> controller;

    private PlayerTestSupport() {
    }

    static BackendServer startBackend() throws Exception {
        // The app keeps its preferences in a static field: start each test from empty ones.
        SharePrefUtils.clearAll();
        BackendServer backend = TestBackend.start();
        return backend;
    }

    /** Registers an account on the backend and stores it as the app's logged-in user. */
    static Store.Account login(BackendServer backend, String name) {
        Store.Account account = backend.store.register(name, "secret1");
        SharePrefUtils.setUserId(account.userId);
        SharePrefUtils.setUserInfo("{\"userId\":" + account.userId + ",\"username\":\"" + name
                + "\",\"nickname\":\"" + name + "\",\"avatarfid\":\"\"}");
        return account;
    }

    /** Makes the active network Wi-Fi (true) or mobile data (false). */
    static void network(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", wifi ? "WIFI" : "MOBILE");
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** Lets replies from the backend reach the main thread, up to the given time. */
    static void waitFor(long millis, java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long t = 0; t < millis && !done.getAsBoolean(); t += 50) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Opens a video's details the way the app does from a link: MainUIActivity started with
     * ?openJump=1&vid=... routes to dongfangshijie://www.3dov.cn/video/details/ with bundle_req_id.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T openFromMain(int vid) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("dongfangshijie://www.3dov.cn/main?openJump=1&vid=" + vid));
        view.setClass(RuntimeEnvironment.getApplication(), MainUIActivity.class);
        Activity main = Robolectric.buildActivity(MainUIActivity.class, view).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        while (next != null && !next.hasExtra("bundle_req_id")) {
            next = shadowOf(main).getNextStartedActivity();
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        controller = Robolectric.buildActivity(cls, next).setup();
        return (T) controller.get();
    }

    /** Starts the app and opens a video's details by a tap on its poster in the home's "Films" row. */
    static VideoDetailsCommtentActivity openFromHome(String title) throws Exception {
        HomeJobs.home();
        HomeJobs.showRow(HomeJobs.homeList, 2);
        ((View) HomeJobs.findText(HomeJobs.homeList, title).getParent()).findViewById(R.id.nH).performClick();
        controller = Robolectric.buildActivity(VideoDetailsCommtentActivity.class, HomeJobs.next(HomeJobs.main)).setup();
        return (VideoDetailsCommtentActivity) controller.get();
    }
}
