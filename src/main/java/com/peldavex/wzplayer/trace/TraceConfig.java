package com.peldavex.wzplayer.trace;

import com.sydevia.fontsize.api.EyeTrackType;
import com.sydevia.fontsize.bean.K3DParam;

/**
 * Settings of the eye tracking: which tracker runs, the camera frame size it gets, and the width in
 * camera pixels of one lens period, which splits the frame into the zones of the two view points.
 */
public final class TraceConfig {
    public EyeTrackType trackType = EyeTrackType.WZ;
    public int frameWidth;
    public int frameHeight;
    public double periodPixels;

    public TraceConfig() {
        K3DParam param = new K3DParam(trackType);
        frameWidth = param.getWidth();
        frameHeight = param.getHeight();
        periodPixels = param.getPeriodPixels();
    }

    /**
     * True when eye x (camera pixels) lies in the first half of its lens period, the zone of view
     * point VP01; false for the VP02 zone. A frame width of 0 or less means no position.
     */
    public boolean inFirstZone(int eyeX, int width) {
        if (width <= 0 || periodPixels <= 0) {
            return false;
        }
        double phase = ((eyeX % periodPixels) + periodPixels) % periodPixels / periodPixels;
        return phase < 0.5;
    }
}
