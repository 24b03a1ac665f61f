package com.peldavex.mobile.cibn.custom.controllerListener;

/**
 * The panorama/VR controller's extra switches: motion or touch orientation, the video-type menu
 * and the definition menu.
 */
public interface ListenerPanoramaVR extends ListenerBase {
    void onOrientationChange(boolean motion);

    void onLockChange(boolean checked);

    void onVRModeChange(boolean vrModeChecked);
}
