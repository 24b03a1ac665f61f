package com.peldavex.wzplayer.trace;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.peldavex.wzplayer.trace.service.EyeRemote;

/**
 * Keeps the eye service's binder as the helper's remote, sets the channel on it and starts the
 * tracking; tells the helper's callback when the service connects or goes away.
 */
final class RemoteConnection implements ServiceConnection {
    final WZHelper helper;

    RemoteConnection(WZHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        helper.remote = (EyeRemote) service;
        try {
            helper.remote.setChannelId(helper.channelId);
            helper.remote.start();
        } catch (Exception e) {
            Log.d("WZHelper", "eye service start failed: " + e);
        }
        if (helper.callback != null) {
            helper.callback.onConnected();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        if (helper.callback != null) {
            helper.callback.onDisconnected();
        }
    }
}
