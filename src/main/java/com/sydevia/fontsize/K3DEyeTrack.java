/*
 * Tracks a face through the front camera to estimate the viewer's distance and a screen position,
 * posting results through MessageHUB. start opens the front camera with a 320x240 preview drawn
 * into an off-screen SurfaceTexture and registers this object as the preview callback. Each frame
 * goes to a FaceDetectThread only when no earlier detection is still running. The first
 * INITIAL_WINDOW finished detections form a calibration phase that averages samples and then sends
 * message 2. Later detections go through processFace, which exponentially smooths eye distance and
 * midpoint over up to CALIBRATED_WINDOW samples. Distance is referenceDistance divided by the
 * smoothed eye spacing, times EYE_SCALE, divided by 10.
 */
package com.sydevia.fontsize;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.FaceDetector;
import android.os.Handler;
import android.util.Log;

import com.sydevia.fontsize.API.IK3DEyeTrack;
import com.sydevia.fontsize.eyetrack.K3DEyeTrackNative;
import com.sydevia.fontsize.messages.MessageHUB;
import com.sydevia.fontsize.messages.TrackResult;
import com.sydevia.fontsize.model.EyeSample;

import java.util.ArrayList;
import java.util.List;

public class K3DEyeTrack implements Camera.PreviewCallback, IK3DEyeTrack {
    /**
     * Multiplier used in every distance estimate: referenceDistance / eyesDistance * EYE_SCALE,
     * later divided by 10.
     */
    public static final int EYE_SCALE = 310;

    /**
     * Number of detections in the calibration phase, and the sample window size during it.
     */
    public static final int INITIAL_WINDOW = 1;
    /**
     * Sample window size once calibration has finished.
     */
    public static final int CALIBRATED_WINDOW = 5;

    /**
     * Holds -1 until calibration completes and 45 afterwards; stop sets it back to -1.
     */
    private float referenceDistance = -1.0f;
    private FaceDetectThread detectThread;

    private float smoothedDistance = -1.0f;
    private float estimatedDistance = -1.0f;

    private Camera.Size previewSize;
    private FaceDetector.Face face = null;
    private int windowSize = INITIAL_WINDOW;
    private boolean calibrated = false; // -- Is camera calibrated ?
    private boolean calibrating = false;
    /**
     * -1 means idle and frames are ignored; a value above 0 means calibrating, counting down once
     * per finished detection; 0 means calibrated tracking.
     */
    private int calibrationFrames = -1;

    private Camera camera;

    /**
     * Raw list of EyeSample, oldest first, trimmed from the front to windowSize; start creates a
     * new one.
     */
    private List samples;

    /**
     * Running smoothed midpoint and eye distance used after calibration; 0 means not yet seeded,
     * and stop resets all three to 0.
     */
    private float smoothX = 0.0F;
    private float smoothY = 0.0F;
    private float smoothEyesDistance = 0.0F;
    /**
     * Calibration averages, copied into smoothX and smoothY when calibration ends so that
     * smoothing starts from them.
     */
    private float meanX = -1.0F;
    private float meanY = -1.0F;

    private final PointF scratchPoint = new PointF();
    private final PointF eyeMidPoint = new PointF();
    private final PointF tempPoint = new PointF();
    private final PointF smoothedPoint = new PointF();

    private final Rect bounds = new Rect();

    private boolean started = false;
    private boolean ready = true;

    /**
     * Time of the previous hand-off to a detection thread; frameInterval is the gap in
     * milliseconds between hand-offs and stays -1 until the first one.
     */
    private long lastFrameTime = System.currentTimeMillis();
    private float frameInterval = -1.0f;

    private SurfaceTexture previewTexture;
    /**
     * Created on the thread that constructs this object, and passed to every FaceDetectThread.
     */
    public Handler handler = new Handler();

    public K3DEyeTrack() {
        // The camera preview needs a target, and start attaches this off-screen texture, so frames
        // flow without any visible view.
        previewTexture = new SurfaceTexture(10);
    }

    /**
     * Runs once per finished detection after calibration. A null face sends message 1 with value
     * 1. Otherwise it appends a sample and trims the window, then folds every sample still in the
     * window into the running values at weight 0.1, so older samples are applied again on each
     * call.
     */
    private void processFace(FaceDetector.Face face) {
        long trackingStartTime = System.nanoTime();

        TrackResult result = new TrackResult();

        if (face == null) {
            MessageHUB.getInstance().sendMessage(1, 1);

        } else {
            this.face = detectThread.getFace();
            this.face.getMidPoint(eyeMidPoint);

            samples.add(new EyeSample(this.face.eyesDistance(), (referenceDistance / this.face.eyesDistance() * EYE_SCALE), eyeMidPoint));

            // Drops the oldest samples until at most windowSize remain; with a window of 5, a
            // sixth sample removes index 0.
            while (samples.size() > windowSize) {
                samples.remove(0);
            }

            // The first tracked frame seeds the smoothed midpoint from the current one, and a
            // coordinate that is exactly 0 re-seeds it.
            if (smoothX == 0)
                smoothX = eyeMidPoint.x;
            if (smoothY == 0)
                smoothY = eyeMidPoint.y;

            // exponential smoothing over the sample window
            for (EyeSample sample : (List<EyeSample>) samples) {
                if (smoothEyesDistance == 0.0F)
                    smoothEyesDistance = sample.getEyesDistance();
                // For example, a smoothed value of 100 and a sample of 80 give 100 * 0.9 + 80 *
                // 0.1 = 98.
                smoothEyesDistance = smoothEyesDistance * 0.9F + sample.getEyesDistance() * 0.1F;

                smoothX = smoothX * 0.9F + sample.getMidPoint().x * 0.1F;
                smoothY = smoothY * 0.9F + sample.getMidPoint().y * 0.1F;
            }

            smoothedPoint.set(Math.round(smoothX), Math.round(smoothY));

            Log.i("---ddd---", "[" + samples.size() + "]" + Math.round(smoothX)
                    + " : " + Math.round(smoothY));
            smoothedDistance = smoothEyesDistance;
            // After calibration, a smoothed eye distance of 90 gives 45 / 90 * 310 = 155, which
            // becomes 15.5 after dividing by 10.
            estimatedDistance = referenceDistance / smoothedDistance * EYE_SCALE;
            estimatedDistance = estimatedDistance / 10;

            result.setConfidence(face.confidence());
            result.setAverageEyesDistance(smoothedDistance);
            result.setDistance(estimatedDistance);
            result.setEyesDistance(face.eyesDistance());
            result.setCalibrationFrames(calibrationFrames);
            result.setFrameInterval(frameInterval);

            result.setPosition(smoothedPoint);
            // Replaces the pixel midpoint set above with the position from the native mapper.
            applyPosition(result);

            long eyetime = System.nanoTime() - trackingStartTime;
            System.out.println("jdoe_jar2" + eyetime / 1000 / 1000 + "毫秒");
            // Message 1 carries the state of the result.
            MessageHUB.getInstance().sendMessage(1, result.getState());

        }
    }

    /**
     * Only the x of the current position and the distance go to the native mapper, and y is not
     * used; the returned point replaces the result's position.
     */
    private static void applyPosition(TrackResult result) {
        float distance = result.getDistance();
        PointF position = K3DEyeTrackNative.calculatePosition(result.getPosition().x, distance);
        result.setPosition(position);
    }

    /**
     * Returns the first front-facing camera, or null if there is none or opening fails; exceptions
     * are swallowed, so callers see only null.
     */
    private static Camera openFrontCamera() {
        Camera cam = null;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras() && cam == null; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cam = Camera.open(i);
                }
            }
        } catch (Exception e) {
        }
        return cam;
    }

    @Override
    public void setTrackingRegion(double screenWidth, double screenHeight, double screenPPI, double cameraToScreenX, double cameraToScreenY, double distanceOffset)
    {
        K3DEyeTrackNative.setParameter(screenWidth, screenHeight, screenPPI, cameraToScreenX, cameraToScreenY, distanceOffset);
    }

    @Override
    public boolean isTracking() {
        // True while calibrating or after calibration, until stop clears both flags.
        return calibrated || calibrating;
    }

    @Override
    public void start() {
        // The condition fails only when both flags are set, which this class never does at the
        // same time, so each call restarts calibration with a fresh sample list.
        if (!calibrating || !calibrated) {
            samples = new ArrayList();
            calibrating = true;
            calibrationFrames = INITIAL_WINDOW;
            windowSize = INITIAL_WINDOW;
        }

        // Releases any camera opened earlier, so start can be called again.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
        }
        camera = openFrontCamera();

        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            // previewSize is read back below from this same params object, so it holds the
            // requested size that FaceDetectThread receives with each frame.
            params.setPreviewSize(320, 240);
            camera.setParameters(params);

            List<String> focusModes = params.getSupportedFocusModes();
            // Autofocus is applied only when the camera supports it, in a second setParameters
            // call.
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                camera.setParameters(params);
            }
            previewSize = params.getPreviewSize();
            try {
                camera.setPreviewTexture(previewTexture);
                camera.startPreview();
                // The callback is registered last, after the preview has started.
                camera.setPreviewCallback(this);
            } catch (Exception e) {
                Log.d("This", "Error starting camera preview: " + e.getMessage());
            }
        }
    }

    @Override
    public void stop() {
        // Resets calibration and smoothing so the next start recalibrates; samples, meanX, meanY
        // and windowSize are left for start to replace.
        referenceDistance = -1.0f;
        smoothedDistance = -1.0f;
        calibrated = false; // -- Is camera calibrated ?
        calibrating = false;
        calibrationFrames = -1;
        smoothX = 0.0F;
        smoothY = 0.0F;
        smoothEyesDistance = 0.0F;

        if (camera != null) {
            try {
                // Stops the preview, detaches this callback, then releases the camera, in that
                // order.
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
            } catch (Exception e) {
                Log.d("This", "Error stoping camera preview: " + e.getMessage());
            }
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Not started or already stopped, so the frame is ignored.
        if (calibrationFrames == -1) {

        } else if (calibrationFrames > 0) {
            // A frame is used only when no detection is running; frames arriving in the meantime
            // are dropped, so detection speed sets the pace.
            if (detectThread == null || !detectThread.isAlive()) {

                frameInterval = System.currentTimeMillis() - lastFrameTime;
                lastFrameTime = System.currentTimeMillis();

                // The first frame after start has no finished detection to read, so it only
                // launches one; each later frame first reads the previous thread's result and
                // counts down one calibration step.
                if (detectThread != null) {
                    calibrationFrames--;
                    FaceDetector.Face face = detectThread.getFace();
                    TrackResult result = new TrackResult();
                    if (face == null) {
                        MessageHUB.getInstance().sendMessage(1, 1);
                    } else {
                        this.face = detectThread.getFace();
                        this.face.getMidPoint(this.eyeMidPoint);
                        this.samples.add(new EyeSample(this.face.eyesDistance(), referenceDistance / this.face.eyesDistance() * EYE_SCALE, this.eyeMidPoint));
                        while (this.samples.size() > this.windowSize) {
                            this.samples.remove(0);
                        }
                        // Calibration uses plain means rather than smoothing: eye distances and
                        // midpoints are summed over the window and divided by the sample count
                        // below.
                        float distance = 0.0F;
                        for (Object item : this.samples) {
                            EyeSample sample = (EyeSample) item;
                            distance += sample.getEyesDistance();
                            this.smoothX = (this.smoothX + sample.getMidPoint().x);
                            this.smoothY = (this.smoothY + sample.getMidPoint().y);
                        }

                        this.meanX = (this.smoothX / this.samples.size());
                        this.meanY = (this.smoothY / this.samples.size());

                        this.smoothedPoint.set(Math.round(this.meanX), Math.round(this.meanY));

                        this.smoothedDistance = (distance / this.samples.size());
                        this.estimatedDistance = (EYE_SCALE * (this.referenceDistance / this.smoothedDistance));
                        this.estimatedDistance /= 10.0F;
                        result.setConfidence(face.confidence());
                        result.setAverageEyesDistance(this.smoothedDistance);
                        result.setDistance(this.estimatedDistance);
                        result.setEyesDistance(face.eyesDistance());
                        result.setCalibrationFrames(calibrationFrames);
                        result.setFrameInterval(frameInterval);
                        result.setPosition(this.smoothedPoint);
                        applyPosition(result);
                        long nanoTime = System.nanoTime();
                        System.out.println("jdoe_jarcalibration" + nanoTime / 1000 / 1000 + "毫秒");
                        MessageHUB.getInstance().sendMessage(1, result.getState());
                    }
                    // At 0 the tracker switches to the larger window and the fixed reference,
                    // seeds smoothing from the calibration means, and sends message 2. It then
                    // returns without a new detection; on the next frame detectThread is null, so
                    // that frame only starts one.
                    if (calibrationFrames == 0) {//标定完成
                        calibrated = true;
                        calibrating = false;
                        detectThread = null;
                        windowSize = CALIBRATED_WINDOW;
                        referenceDistance = 45.0F;

                        smoothX = meanX;
                        smoothY = meanY;
                        MessageHUB.getInstance().sendMessage(2, null);
                        return;
                    }
                }
                // Hands this frame to a new detection thread; its result is read on a later frame.
                detectThread = new FaceDetectThread(data, previewSize, handler);
                detectThread.start();
            }
        } else if (detectThread == null || !detectThread.isAlive()) {

            // Tracking phase, with the same one-detection-at-a-time pacing: the finished result
            // goes through processFace before the next frame is handed off.
            frameInterval = System.currentTimeMillis() - lastFrameTime;
            lastFrameTime = System.currentTimeMillis();
            if (detectThread != null) {
                processFace(detectThread.getFace());
            }
            detectThread = new FaceDetectThread(data, previewSize, handler);
            detectThread.start();
        }

    }
}
