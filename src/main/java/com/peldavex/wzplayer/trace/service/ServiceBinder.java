package com.peldavex.wzplayer.trace.service;

import android.os.Binder;
import android.os.IBinder;

import com.peldavex.wzplayer.trace.TraceEngine;

/**
 * Local binder of EyeCameraService. isEnabled(x, width) tells whether eyes at camera x are in the
 * zone of view point VP01, isSupported(x, width) whether they are in the zone of VP02.
 */
final class ServiceBinder extends Binder implements EyeRemote {
    final EyeCameraService service;
    private int value;

    ServiceBinder(EyeCameraService service) {
        this.service = service;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void start() {
        EyeCameraService.startEngine(service);
    }

    @Override
    public void stop() {
        if (service.engine != null) {
            EyeCameraService.stopEngine(service);
        }
    }

    @Override
    public boolean isSupported(int e) {
        return e != TraceEngine.MSG_NO_CAMERA && e != TraceEngine.MSG_UNSUPPORTED;
    }

    @Override
    public boolean isSupported(int e, int v) {
        return v > 0 && !TraceEngine.getConfig().inFirstZone(e, v);
    }

    @Override
    public boolean isEnabled(int e) {
        return isRunning() && isSupported(e);
    }

    @Override
    public boolean isEnabled(int e, int v) {
        return TraceEngine.getConfig().inFirstZone(e, v);
    }

    @Override
    public int getValue(int e, int v) {
        return value;
    }

    @Override
    public void setValue(int v) {
        this.value = v;
    }

    @Override
    public boolean isConnected() {
        return EyeCameraService.instance == service;
    }

    @Override
    public boolean isRunning() {
        return service.engine != null && service.engine.isRunning();
    }

    @Override
    public void setChannelId(String channelId) {
        service.channelId = channelId == null ? "" : channelId;
    }
}
