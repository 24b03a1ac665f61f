/*
 * Declares an eye-tracking contract: callers set the screen and camera geometry, then start, poll
 * and stop tracking.
 */
package com.sydevia.fontsize.API;

public interface IK3DEyeTrack {

    void setTrackingRegion( double screenWidth, double screenHeight,
                            double screenPPI, double cameraToScreenX,
                            double cameraToScreenY, double distanceOffset);

    boolean isTracking();

    void start();

    void stop();

}
