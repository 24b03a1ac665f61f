/*
 * Closes the player when the attached view is clicked.
 */
package com.peldavex.mobile.cibn.videoview;

import android.view.View;

class D3VideoPlayer$42 implements View.OnClickListener {
    final D3VideoPlayer player;

    D3VideoPlayer$42(D3VideoPlayer player) {
        this.player = player;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        player.close();
    }
}
