package com.peldavex.mobile;

import android.content.Context;
import android.util.Log;

import com.peldavex.mobile.config.init.ConfigLoader;
import com.peldavex.mobile.config.renderer.RendererConfig;
import com.peldavex.util.K3DXConfig;
import com.peldavex.wzplayer.lib.DeviceInfo;
import com.peldavex.wzplayer.render.ShaderSourceLoader;

import video.guard.DeviceId;
import video.guard.ShaderCache;
import video.guard.StorageUtil;

/**
 * Start-up of the 3D code, called once by the main screen: hands the application context to the
 * device-id and shader loaders, reads the device's initConfig.properties, the renderer list of the
 * assets, and (with external storage mounted) the film and eye parameter files that pick the weave.
 */
public final class SDK {
    private static final String TAG = "SDK";
    private static Context appContext;

    private SDK() {
    }

    public static void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DeviceInfo.setContext(appContext);
        DeviceId.setContext(appContext);
        ShaderCache.getInstance().setContext(appContext);
        ShaderSourceLoader.getInstance().setAppContext(appContext);
        ConfigLoader.getInstance();
        RendererConfig.getInstance().loadConfig(appContext);
        // the film and eye files live on external storage; without it the weave keeps its default
        if (StorageUtil.isExternalStorageMounted()) {
            K3DXConfig.updateWeave();
        }
        Log.d(TAG, "3D weave: " + K3DXConfig.weave);
    }

    public static Context getContext() {
        return appContext;
    }
}
