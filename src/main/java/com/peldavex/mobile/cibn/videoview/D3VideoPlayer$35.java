/*
 * Opens the login screen from the player's host activity when the attached view is clicked.
 */
package com.peldavex.mobile.cibn.videoview;

import android.app.Activity;
import android.view.View;

import com.peldavex.mobile.cibn.activity.LoginInActivity;
import com.peldavex.mobile.cibn.util.IntentUtils;

class D3VideoPlayer$35 implements View.OnClickListener {
    final D3VideoPlayer player;

    D3VideoPlayer$35(D3VideoPlayer player) {
        this.player = player;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        IntentUtils.startActivity((Activity) player.hostActivity, LoginInActivity.class, false);
    }
}
