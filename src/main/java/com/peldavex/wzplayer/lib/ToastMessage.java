/*
 * A Runnable that shows a long toast with the given message in the view's context when run.
 */
package com.peldavex.wzplayer.lib;

import android.widget.Toast;

final class ToastMessage implements Runnable {

    final VideoSurfaceView view;
    final String message;

    ToastMessage(VideoSurfaceView view, String message) {
        this.view = view;
        this.message = message;
    }

    @Override
    public final void run() {
        Toast.makeText(view.viewContext, message, Toast.LENGTH_LONG).show();
    }
}
