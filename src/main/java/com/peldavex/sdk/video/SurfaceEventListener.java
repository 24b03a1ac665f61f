/*
 * Holds a back-reference to the VideoSurfaceView that created it and declares no methods of its
 * own.
 */
package com.peldavex.sdk.video;

import video.guard.Marker;

final class SurfaceEventListener implements Marker {
	final VideoSurfaceView view;

	SurfaceEventListener(VideoSurfaceView view) {
		this.view = view;
	}
}
