/*
 * Starts player setup when the video surface exists. initPlayer runs before surfaceReady becomes
 * true, so initPlayer still sees false, and surface errors are ignored.
 */
package com.peldavex.mobile.cibn.videoview;

import com.peldavex.sdk.video.common.SurfaceCreatedCallback;

class D3VideoPlayer$4 implements SurfaceCreatedCallback {
    final D3VideoPlayer player;

    D3VideoPlayer$4(D3VideoPlayer player) {
        this.player = player;
    }

    @Override // com.peldavex.sdk.video.common.SurfaceCreatedCallback
    public void onSurfaceCreated() {
        player.initPlayer();
        player.surfaceReady = true;
    }

    @Override // com.peldavex.sdk.video.common.SurfaceCreatedCallback
    public void onSurfaceError(int errorCode, String msg) {
    }
}
