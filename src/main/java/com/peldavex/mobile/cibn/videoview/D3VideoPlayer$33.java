/*
 * Handles player messages. A pending seek request is served alone by rewinding to the start.
 * Otherwise the controls are refreshed, the hint is shown only when no user info is stored, and
 * the control bar is shown.
 */
package com.peldavex.mobile.cibn.videoview;

import android.os.Handler;
import android.os.Message;

import com.peldavex.mobile.cibn.util.SharePrefUtils;

class D3VideoPlayer$33 extends Handler {
    final D3VideoPlayer player;

    D3VideoPlayer$33(D3VideoPlayer player) {
        this.player = player;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // pendingSeek is set by the authentication callback once playback has passed the preview
        // length. Clearing it here makes the rewind happen only once per request.
        if (player.pendingSeek) {
            player.mediaPlayer.seekTo(0L);
            player.pendingSeek = false;
            return;
        }
        player.updateControls();
        // Visibility 4 is INVISIBLE, so the hint keeps its space, and 0 is VISIBLE.
        if (!SharePrefUtils.getUserInfo().equals("")) {
            player.hintView.setVisibility(4);
        } else {
            player.hintView.setVisibility(0);
        }
        player.uiHandler.sendEmptyMessage(2);
        player.controlBar.setVisibility(0);
    }
}
