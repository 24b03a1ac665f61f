/*
 * When the timer finishes, it sets the top tip, bottom tip and loading view to GONE (8). Ticks do
 * nothing.
 */
package com.peldavex.mobile.cibn.videoview;

import android.os.CountDownTimer;

class D3VideoPlayer$41 extends CountDownTimer {
    final D3VideoPlayer player;

    D3VideoPlayer$41(D3VideoPlayer player, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.player = player;
    }

    @Override // android.os.CountDownTimer
    public void onTick(long millisUntilFinished) {
    }

    @Override // android.os.CountDownTimer
    public void onFinish() {
        player.topTip.setVisibility(8);
        player.bottomTip.setVisibility(8);
        player.loadingView.setVisibility(8);
    }
}
