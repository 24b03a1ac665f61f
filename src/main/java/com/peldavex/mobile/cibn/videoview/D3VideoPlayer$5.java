/*
 * Starts the underlying media player delegate. mediaPlayer must be a MediaPlayerImpl for the cast
 * to succeed.
 */
package com.peldavex.mobile.cibn.videoview;

import com.peldavex.mobile.cibn.mediaplayer.MediaPlayerImpl;
import com.peldavex.mobile.cibn.util.ToastUtils;

class D3VideoPlayer$5 implements Runnable {
    final D3VideoPlayer player;

    D3VideoPlayer$5(D3VideoPlayer player) {
        this.player = player;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            ((MediaPlayerImpl) player.mediaPlayer).getDelegate().start();
        } catch (NullPointerException e) {
            player.playError = true;
            ToastUtils.show(player.hostActivity, "播放出错");
            e.printStackTrace();
        }
    }
}
