package com.sydevia.fontsize.eyetrack;

import android.graphics.PointF;

/**
 * Java stand-in for the eye position mapping of the native eye tracking library: turns the eyes'
 * x in the 320-pixel-wide preview frame and the viewing distance (cm) into the horizontal offset
 * (mm) of the eyes from the screen centre, for a front camera with a 60 degree horizontal field of
 * view. setParameter takes the screen size (pixels), its ppi, the camera's offset from the screen
 * centre (mm, x and y) and a distance offset (cm).
 */
public final class K3DEyeTrackNative {
    public static final float FRAME_WIDTH = 320.0f;
    private static final double HALF_FOV_TAN = Math.tan(Math.toRadians(30.0));

    private static double screenWidth = 2560;
    private static double screenHeight = 1600;
    private static double screenPPI = 320;
    private static double cameraToScreenX = 0;
    private static double cameraToScreenY = 0;
    private static double distanceOffset = 0;

    private K3DEyeTrackNative() {
    }

    public static synchronized void setParameter(double width, double height, double ppi, double camX, double camY,
                                                 double distOffset) {
        screenWidth = width;
        screenHeight = height;
        screenPPI = ppi;
        cameraToScreenX = camX;
        cameraToScreenY = camY;
        distanceOffset = distOffset;
    }

    public static synchronized PointF calculatePosition(float x, float distance) {
        double dist = distance + distanceOffset;
        double half = FRAME_WIDTH / 2.0;
        double offsetMm = (x - half) / half * HALF_FOV_TAN * dist * 10.0 + cameraToScreenX;
        return new PointF((float) offsetMm, (float) dist);
    }

    /**
     * Screen width in mm from the pixel width and ppi.
     */
    public static synchronized double getScreenWidthMm() {
        return screenPPI > 0 ? screenWidth / screenPPI * 25.4 : 0;
    }
}
