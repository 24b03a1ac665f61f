package com.peldavex.mobile.depthimage;

/**
 * The class represent Google depth focus information.
 */
public final class FocusInfo {
    String blurAtInfinity;
    public String focalDistance;
    String focalPointX;
    String focalPointY;

    final GoogleDepthImage owner;

    /**
     * Holds the GFocus attributes exactly as found in the XMP text.
     */
    public FocusInfo(GoogleDepthImage owner) {
        this.owner = owner;
    }
}
