/*
 * Background loop that wakes about once a second and posts message 3 to the UI handler while the
 * controls view is VISIBLE (0).
 */
package com.peldavex.mobile.cibn.videoview;

import android.os.Message;

class D3VideoPlayer$45 implements Runnable {
    final D3VideoPlayer player;

    D3VideoPlayer$45(D3VideoPlayer player) {
        this.player = player;
    }

    @Override // java.lang.Runnable
    public void run() {
        // running is checked after each pass, so the body runs at least once. An interrupt is only
        // logged and does not stop the loop.
        do {
            try {
                Thread thread = player.timerThread;
                Thread.sleep(1000L);
                if (player.controlsView.getVisibility() == 0) {
                    Message m = player.uiHandler.obtainMessage();
                    m.what = 3;
                    player.uiHandler.sendMessage(m);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (player.running);
    }
}
