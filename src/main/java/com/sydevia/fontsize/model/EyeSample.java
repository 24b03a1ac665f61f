package com.sydevia.fontsize.model;

import android.graphics.PointF;

/**
 * One measured face: eye spacing in frame pixels, the distance estimate, and the eyes' mid point
 * (copied, so the caller may reuse its point).
 */
public class EyeSample {
    private final float eyesDistance;
    private final float distance;
    private final PointF midPoint;

    public EyeSample(float eyesDistance, float distance, PointF midPoint) {
        this.eyesDistance = eyesDistance;
        this.distance = distance;
        this.midPoint = new PointF(midPoint.x, midPoint.y);
    }

    public float getEyesDistance() {
        return eyesDistance;
    }

    public float getDistance() {
        return distance;
    }

    public PointF getMidPoint() {
        return midPoint;
    }
}
