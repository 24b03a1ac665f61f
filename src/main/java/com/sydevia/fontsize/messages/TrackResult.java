package com.sydevia.fontsize.messages;

import android.graphics.PointF;

/**
 * One tracking step. position is the viewer's eye point mapped by K3DEyeTrackNative: x is the
 * horizontal offset in mm from the screen centre at the viewing distance, y the distance in cm.
 * The state tells which view point suits that offset: view zones are one eye spacing (65 mm) wide
 * and alternate, starting with the zone centred on the screen, where the current view point is
 * kept (3); in the neighbouring zones the view point is switched (2). 1 means no position.
 */
public class TrackResult {
    public static final float ZONE_WIDTH_MM = 65.0f;

    private float confidence;
    private float averageEyesDistance;
    private float distance;
    private float eyesDistance;
    private int calibrationFrames;
    private float frameInterval;
    private PointF position;

    public float getConfidence() { return confidence; }
    public void setConfidence(float confidence) { this.confidence = confidence; }
    public float getAverageEyesDistance() { return averageEyesDistance; }
    public void setAverageEyesDistance(float averageEyesDistance) { this.averageEyesDistance = averageEyesDistance; }
    public float getDistance() { return distance; }
    public void setDistance(float distance) { this.distance = distance; }
    public float getEyesDistance() { return eyesDistance; }
    public void setEyesDistance(float eyesDistance) { this.eyesDistance = eyesDistance; }
    public int getCalibrationFrames() { return calibrationFrames; }
    public void setCalibrationFrames(int calibrationFrames) { this.calibrationFrames = calibrationFrames; }
    public float getFrameInterval() { return frameInterval; }
    public void setFrameInterval(float frameInterval) { this.frameInterval = frameInterval; }
    public PointF getPosition() { return position; }
    public void setPosition(PointF position) { this.position = position; }

    public int getState() {
        if (position == null || Float.isNaN(position.x) || Float.isInfinite(position.x)) {
            return 1;
        }
        int zone = (int) Math.floor((position.x + ZONE_WIDTH_MM / 2) / ZONE_WIDTH_MM);
        return zone % 2 == 0 ? 3 : 2;
    }
}
