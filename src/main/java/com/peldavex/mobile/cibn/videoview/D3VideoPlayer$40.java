/*
 * Timer whose finish counts network checks while counting is on. On the second counted finish it
 * records that the network tip was shown, refreshes it, and shows loading if nothing has loaded
 * yet.
 */
package com.peldavex.mobile.cibn.videoview;

import android.os.CountDownTimer;

import com.peldavex.mobile.cibn.util.SharePrefUtils;

class D3VideoPlayer$40 extends CountDownTimer {
    final D3VideoPlayer player;

    D3VideoPlayer$40(D3VideoPlayer player, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.player = player;
    }

    @Override // android.os.CountDownTimer
    public void onTick(long millisUntilFinished) {
    }

    @Override // android.os.CountDownTimer
    public void onFinish() {
        if (player.counting) {
            player.netCheckCount++;
        }
        // Example: with counting on, the first finish sets the count to 1 and does nothing more,
        // and the second reaches 2 and runs this block. The count is then reset to 0, so the cycle
        // repeats.
        if (player.netCheckCount >= 2) {
            SharePrefUtils.putInt("firstNetShow", 1);
            player.refreshNetworkTip();
            if (!player.hasLoaded) {
                player.loadingView.setVisibility(0);
                player.loadingTimer.start();
            }
            player.netCheckCount = 0;
        }
    }
}
