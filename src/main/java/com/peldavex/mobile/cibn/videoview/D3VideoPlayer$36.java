/*
 * On click, dismisses the player's dialog first and then closes the player.
 */
package com.peldavex.mobile.cibn.videoview;

import android.view.View;

class D3VideoPlayer$36 implements View.OnClickListener {
    final D3VideoPlayer player;

    D3VideoPlayer$36(D3VideoPlayer player) {
        this.player = player;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        player.dialog.dismiss();
        player.close();
    }
}
