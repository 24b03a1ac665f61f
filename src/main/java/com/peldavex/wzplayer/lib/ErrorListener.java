/*
 * Receives the license validation result for a VideoSurfaceView. Success clears the view's error
 * flag and marks it ready. Failure records the error, drops the renderer and settings back to mode
 * 1, and clears ready. If the view is not paused, it may also post a localized toast.
 */
package com.peldavex.wzplayer.lib;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.peldavex.common.i18n.LocalizedStrings;
import com.peldavex.wzplayer.license.ValidationListener;

final class ErrorListener implements ValidationListener {

    final VideoSurfaceView view;

    ErrorListener(VideoSurfaceView view) {
        this.view = view;
    }

    @Override
    public final void onSuccess(int errorCode) {
        view.hasError = false;
        view.ready = true;
    }

    @Override
    public final void onError(int errorCode, String errorMsg) {
        String str = "AbsSurfaceView onError:" + errorCode;

        view.hasError = true;

        view.renderer.setMode(1);// fallback to normal mode
        view.settingsManager.setMode(1);

        view.ready = false;

        if (!view.paused) {
            Resources resources = view.viewContext.getResources();
            Configuration configuration = resources.getConfiguration();
            String language = configuration.locale.getLanguage();

            int languageID = 0;

            // Language id 0 picks the Chinese strings for "cn" or "zh" locales, and id 1 is used
            // for every other language.
            if ("cn".equalsIgnoreCase(language) || "zh".equalsIgnoreCase(language)) {
                languageID = 0;
            } else {
                languageID = 1;
            }

            LocalizedStrings bu = new LocalizedStrings();
            String message = "";

            // Only error codes 1 and 4 produce a toast; any other code changes state without
            // telling the user.
            if (errorCode == 1) {
                message = bu.getString("error_validation", languageID);
                // The toast is posted through the view's Handler, so it runs on the thread that
                // built the view, not on the thread that calls back.
                view.handler.post(new ToastMessage(view, message));
            } else if (errorCode == 4) {
                message = bu.getString("error_validation_timer", languageID);
                view.handler.post(new ToastMessage(view, message));
            }
        }
    }
}
