/*
 * Serves local clients of EyeCameraService. It starts and stops the service's engine through the
 * service's static methods, stores the channel id on the service, and answers zone queries from
 * the shared TraceConfig. For any frame width above 0, isEnabled(x, w) and isSupported(x, w) are
 * opposites.
 */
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
    /**
     * Only stored and returned; getValue ignores both of its arguments.
     */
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
        // Does nothing when the service has no engine.
        if (service.engine != null) {
            EyeCameraService.stopEngine(service);
        }
    }

    @Override
    public boolean isSupported(int type) {
        return type != TraceEngine.MSG_NO_CAMERA && type != TraceEngine.MSG_UNSUPPORTED;
    }

    @Override
    public boolean isSupported(int eyeX, int frameWidth) {
        return frameWidth > 0 && !TraceEngine.getConfig().inFirstZone(eyeX, frameWidth);
    }

    @Override
    public boolean isEnabled(int type) {
        // Example: type 21 while the engine runs gives true; type 22 gives false.
        return isRunning() && isSupported(type);
    }

    @Override
    public boolean isEnabled(int eyeX, int frameWidth) {
        return TraceEngine.getConfig().inFirstZone(eyeX, frameWidth);
    }

    @Override
    public int getValue(int e, int v) {
        return value;
    }

    @Override
    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public boolean isConnected() {
        // False once another service object has become the static instance, so a kept binder can
        // detect that it is stale.
        return EyeCameraService.instance == service;
    }

    @Override
    public boolean isRunning() {
        return service.engine != null && service.engine.isRunning();
    }

    @Override
    public void setChannelId(String channelId) {
        // Null is stored as an empty string, so the service's channel id is never null.
        service.channelId = channelId == null ? "" : channelId;
    }
}
