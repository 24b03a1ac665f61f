/*
 * Mutable holder for the display tuning values that ConfigLoader2 fills; clone makes a shallow
 * field copy through Object.clone and returns null if that fails, and toString prints port under
 * the label rgbmod.
 */
package com.peldavex.sdk.video;

public final class ConfigParams implements Cloneable {

	public int mode, port, order, lrMode;
	public float slant, pitch, ctView, vod, reserved, cameraX, cameraY;
	public float xTalk = 20.f;
	public float xFWidth = 0.1357f;
	public float offsetSlant, offsetPitch, offsetCtView;
	public String filmId;

	@Override
	public final Object clone() {
		ConfigParams result = null;
		try {
			result = (ConfigParams) super.clone();
		} catch (Exception e) {
			// ignored, null is returned
		}
		return result;
	}

	@Override
	public final String toString() {
		return "Slant:" + slant + " Pitch:" + pitch + " mCenterview:" + ctView + " rgbmod:" + port + " cx:" + cameraX + " cy:" + cameraY;
	}
}
