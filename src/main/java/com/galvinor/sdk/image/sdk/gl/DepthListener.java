/*
 * Receives depth strength changes, already scaled by setDepthStrength.
 */
package com.galvinor.sdk.image.sdk.gl;

public interface DepthListener {

    public void onDepthChanged(float depth);
}
