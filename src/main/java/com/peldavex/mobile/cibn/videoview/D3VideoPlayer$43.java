/*
 * Dismisses the ad on click by calling hideAdOverlay and then setting adView to GONE.
 */
package com.peldavex.mobile.cibn.videoview;

import android.view.View;

class D3VideoPlayer$43 implements View.OnClickListener {
    final D3VideoPlayer player;

    D3VideoPlayer$43(D3VideoPlayer player) {
        this.player = player;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        player.hideAdOverlay();
        player.adView.setVisibility(8);
    }
}
