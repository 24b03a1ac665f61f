/*
 * Keeps a back-reference to the VideoSurfaceView that created it and declares no methods of its
 * own.
 */
package com.peldavex.sdk.video;

final class ControllerListener implements ControllerCallback {
	final VideoSurfaceView view;

	ControllerListener(VideoSurfaceView view) {
		this.view = view;
	}
}
