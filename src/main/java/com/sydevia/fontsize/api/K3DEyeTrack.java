package com.sydevia.fontsize.api;

import android.content.Context;

/**
 * The eye tracker as the video player calls it: a() tells whether tracking runs, a(Context)
 * starts it, b() stops it, a(six values) sets the tracking region (screen width and height in
 * pixels, screen ppi, camera offset to the screen x and y in mm, distance offset in cm).
 * Results arrive through MessageHUB.
 */
public class K3DEyeTrack extends com.sydevia.fontsize.K3DEyeTrack {

    public boolean a() {
        return isTracking();
    }

    public void a(Context context) {
        start();
    }

    public void b() {
        stop();
    }

    public void a(double screenWidth, double screenHeight, double screenPPI, double cameraToScreenX,
                  double cameraToScreenY, double distanceOffset) {
        setTrackingRegion(screenWidth, screenHeight, screenPPI, cameraToScreenX, cameraToScreenY, distanceOffset);
    }
}
