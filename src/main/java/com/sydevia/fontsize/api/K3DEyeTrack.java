package com.sydevia.fontsize.api;

/**
 * The eye tracker as the video player calls it: isTracking tells whether tracking runs, start
 * starts it, stop stops it, setTrackingRegion sets the tracking region (screen width and height in
 * pixels, screen ppi, camera offset to the screen x and y in mm, distance offset in cm).
 * Results arrive through MessageHUB.
 */
public class K3DEyeTrack extends com.sydevia.fontsize.K3DEyeTrack {
}
