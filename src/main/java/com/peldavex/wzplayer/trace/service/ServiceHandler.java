package com.peldavex.wzplayer.trace.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Turns the engine's messages into EyeMsg broadcasts of the running service.
 */
final class ServiceHandler extends Handler {

    ServiceHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        if (EyeCameraService.instance != null) {
            EyeCameraService.sendEyeMsg(new EyeMsg(msg.what, msg.arg1, msg.arg2));
        }
    }
}
