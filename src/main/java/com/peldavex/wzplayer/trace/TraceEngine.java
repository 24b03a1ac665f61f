/*
 * Opens the first front camera at the configured preview size and hands its frames, one at a time,
 * to an eye-tracking thread, turning each finished result into a message for the handler. Call
 * start before frames can arrive. stop releases the camera and texture, may run more than once,
 * and is also start's own cleanup path. running gates the frames; stop clears it, and so does an
 * exception in a detection thread. The config is one lazily built static object, so every caller
 * of getConfig sees the same frame size and period.
 */
package com.peldavex.wzplayer.trace;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;

import com.sydevia.fontsize.bean.FaceInfo;
import com.sydevia.fontsize.eyetrack.EyeTrackThread;

/**
 * Runs the eye tracking on front camera preview frames and reports to the handler: what 20 with
 * arg1 the eyes' mid x and arg2 the frame width when eyes are found, 21 when no face is seen, 22
 * when the camera cannot be opened, 23 when the tracker cannot run on this device.
 */
public final class TraceEngine implements Camera.PreviewCallback {
    public static final int MSG_POSITION = 20;
    public static final int MSG_NO_FACE = 21;
    public static final int MSG_NO_CAMERA = 22;
    public static final int MSG_UNSUPPORTED = 23;

    /**
     * Static and shared by all engines and by ServiceBinder's zone checks; getConfig is
     * synchronized so concurrent first calls build it only once.
     */
    private static TraceConfig config;

    private final Handler handler;
    private Camera camera;
    private SurfaceTexture previewTexture;
    private EyeTrackThread detectThread;
    /**
     * Set only after the preview has started; onPreviewFrame ignores frames while it is false.
     */
    private boolean running;

    public TraceEngine(Handler handler) {
        this.handler = handler;
    }

    public static synchronized TraceConfig getConfig() {
        if (config == null) {
            config = new TraceConfig();
        }
        return config;
    }

    public boolean isRunning() {
        return running;
    }

    public void start() {
        TraceConfig cfg = getConfig();
        try {
            // frontCameraId gives -1 when no camera faces front; the camera then stays null and
            // MSG_NO_CAMERA is sent.
            int frontId = frontCameraId();
            camera = frontId < 0 ? null : Camera.open(frontId);
        } catch (Exception e) {
            camera = null;
        }
        if (camera == null) {
            handler.obtainMessage(MSG_NO_CAMERA).sendToTarget();
            return;
        }
        try {
            Camera.Parameters params = camera.getParameters();
            params.setPreviewSize(cfg.frameWidth, cfg.frameHeight);
            camera.setParameters(params);
            // The preview needs a target to run. Frames are taken through the preview callback,
            // and this class never reads the texture.
            previewTexture = new SurfaceTexture(11);
            camera.setPreviewTexture(previewTexture);
            camera.setPreviewCallback(this);
            camera.startPreview();
            running = true;
        } catch (Exception e) {
            Log.d("TraceEngine", "preview failed: " + e);
            // Releases a half-configured camera so a later start can open it again. A failing
            // preview is reported the same way as a missing camera.
            stop();
            handler.obtainMessage(MSG_NO_CAMERA).sendToTarget();
        }
    }

    private static int frontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The lowest-numbered front-facing camera is used.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return -1;
    }

    public void stop() {
        running = false;
        if (camera != null) {
            try {
                camera.stopPreview();
                // The callback is cleared before release, so no further frame reaches
                // onPreviewFrame from this camera.
                camera.setPreviewCallback(null);
                camera.release();
            } catch (Exception e) {
                Log.d("TraceEngine", "stop failed: " + e);
            }
            // Nulled even when release threw, so repeated stop calls skip the camera.
            camera = null;
        }
        if (previewTexture != null) {
            previewTexture.release();
            previewTexture = null;
        }
    }

    /**
     * One detection runs at a time; frames arriving meanwhile are dropped. The result of the
     * previous detection is reported when the next frame comes.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (!running || (detectThread != null && detectThread.isAlive())) {
            return;
        }
        if (detectThread != null) {
            // Reports the thread that has just finished, one frame late. A null result is reported
            // as no face.
            report(detectThread.getResult());
        }
        detectThread = new EyeTrackThread(data, getConfig().trackType);
        // Any exception in the detection thread counts as an unsupported tracker. It clears
        // running, so no new thread starts until start runs again.
        detectThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                running = false;
                handler.obtainMessage(MSG_UNSUPPORTED).sendToTarget();
            }
        });
        detectThread.start();
    }

    void report(FaceInfo face) {
        if (face == null || !face.state) {
            handler.obtainMessage(MSG_NO_FACE).sendToTarget();
        } else {
            // midX is truncated: 160.7 gives arg1 160. arg2 is the configured frame width, not a
            // measured one.
            handler.obtainMessage(MSG_POSITION, (int) face.midX, getConfig().frameWidth).sendToTarget();
        }
    }
}
