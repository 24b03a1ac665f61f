/*
 * Reacts to orientation changes reported by the player. It switches the host activity between
 * portrait and the two landscape orientations and posts message 8 or 9 to the player's UI handler
 * to match.
 */
package com.peldavex.mobile.cibn.videoview;

import android.app.Activity;

class D3VideoPlayer$39 implements D3VideoPlayer.VideoPlayCallbackImpl {
    final D3VideoPlayer player;

    D3VideoPlayer$39(D3VideoPlayer player) {
        this.player = player;
    }

    @Override // com.peldavex.mobile.cibn.videoview.D3VideoPlayer.VideoPlayCallbackImpl
    public void onOrientationChange(int currentOrientation) {
        switch (currentOrientation) {
            case 0:
                // Orientation 0 posts message 8 only while the page is in SHRINK mode.
                if (player.pageType == D3VideoPlayer.PageType.SHRINK) {
                    player.uiHandler.sendEmptyMessage(8);
                    return;
                }
                return;
            case 1:
                ((Activity) player.hostActivity).setRequestedOrientation(1);
                ((Activity) player.hostActivity).getWindow().clearFlags(1024);
                player.uiHandler.sendEmptyMessage(8);
                return;
            default:
                // Value 2 requests landscape (0) and 3 requests reverse landscape (8). Any other
                // value keeps the current orientation but still posts 9.
                if (currentOrientation == 2) {
                    ((Activity) player.hostActivity).setRequestedOrientation(0);
                } else if (currentOrientation == 3) {
                    ((Activity) player.hostActivity).setRequestedOrientation(8);
                }
                player.uiHandler.sendEmptyMessage(9);
                return;
        }
    }
}
