package com.peldavex.wzplayer.trace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peldavex.wzplayer.trace.service.EyeMsg;

/**
 * Passes the EyeMsg of each broadcast on the helper's channel to the helper's callback.
 */
final class MsgReceiver extends BroadcastReceiver {
    final WZHelper helper;

    MsgReceiver(WZHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Object msg = intent.getSerializableExtra("msg");
        if (msg instanceof EyeMsg && helper.callback != null) {
            helper.callback.onMessage((EyeMsg) msg);
        }
    }
}
