/*
 * Reloads the renderer table and picks the selected mode, preferring a positive mode saved in
 * shared preferences over the caller's default. applyRenderer also writes its choice back.
 * restoreRenderer only rewrites the store when it reads 99, resetting it to -1, and otherwise
 * leaves it unchanged.
 */
package com.peldavex.mobile.config.renderer;

import android.app.Activity;
import android.util.Log;

public class RendererHepler {
    public static void applyRenderer(Activity activity, int defaultMode) {
        RendererConfig rendererConfig = RendererConfig.getInstance();
        rendererConfig.loadConfig(activity);
        SharedStoreInit sharedStore = new SharedStoreInit(activity);
        int selectedMode = sharedStore.getInt(RendererConfig.STORE_KEY);//读取之前存储的值
        // With a stored 3 and a default of 1, mode 3 is selected; the unset value -1 keeps the
        // default.
        if (selectedMode > 0) {
            defaultMode = selectedMode;
        }
        // The selection carries only a mode, with key and label left null, so readers must match
        // it by mode.
        RendererConfig.RendererValue renderer = new RendererConfig.RendererValue();
        renderer.mode = defaultMode;
        rendererConfig.setSelected(renderer);
        sharedStore.putInt(RendererConfig.STORE_KEY, defaultMode);//存储当前渲染模式
    }

    public static void restoreRenderer(Activity activity, int defaultMode) {
        RendererConfig.getInstance().loadConfig(activity);
        SharedStoreInit sharedStore = new SharedStoreInit(activity);
        int selectedMode = sharedStore.getInt(RendererConfig.STORE_KEY);//读取之前存储的值
        if (selectedMode == 99) {//99 表示清除已存储的模式
            sharedStore.putInt(RendererConfig.STORE_KEY, -1);
            selectedMode = -1;
        }

        RendererConfig.RendererValue renderer = new RendererConfig.RendererValue();
        Log.d("", "Renderer Set1>>>" + selectedMode);
        if (selectedMode > 0) {
            renderer.mode = selectedMode;
            RendererConfig.getInstance().setSelected(renderer);
        } else {
            renderer.mode = defaultMode;
            RendererConfig.getInstance().setSelected(renderer);
        }
    }
}
