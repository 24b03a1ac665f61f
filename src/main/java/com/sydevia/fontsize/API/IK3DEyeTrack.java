package com.sydevia.fontsize.API;

/**
 * Contract only; region, start and stop behaviour belong to implementations.
 */
public interface IK3DEyeTrack {

    void setTrackingRegion( double aCenterX, double aCenterY,
                            double aWidth, double aHeight,
                            double aDistribution, double aScale);

    boolean isTracking();

    void start();

    void stop();

}
