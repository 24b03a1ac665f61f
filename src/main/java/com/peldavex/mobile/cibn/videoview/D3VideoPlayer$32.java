/*
 * Handles a click on a play-mode tab. It schedules a delayed message for the tab, moves the
 * highlight colour from the old tab to the clicked one, applies any format tagged on the view, and
 * sets the player's play mode from the mode string.
 */
package com.peldavex.mobile.cibn.videoview;

import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;
import com.peldavex.mobile.cibn.util.SharePrefUtils;

class D3VideoPlayer$32 implements View.OnClickListener {
    final D3VideoPlayer player;
    final TextView tabView;
    final String mode;

    D3VideoPlayer$32(D3VideoPlayer player, TextView tabView, String mode) {
        this.player = player;
        this.tabView = tabView;
        this.mode = mode;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Message t = player.messageHandler.obtainMessage();
        t.what = 16;
        t.obj = tabView;
        player.messageHandler.sendMessageDelayed(t, 500);
        // Only the first tab found in the highlight colour is reset to white, because of the
        // break, so this assumes at most one tab is highlighted.
        for (int i = 0; i < player.tabContainer.getChildCount(); i++) {
            TextView tab = (TextView) player.tabContainer.getChildAt(i);
            if (tab.getCurrentTextColor() == player.getResources().getColor(R.color.X)) {
                tab.setTextColor(Color.WHITE);
                break;
            }
        }
        ((TextView) v).setTextColor(player.hostActivity.getResources().getColor(R.color.X));
        // Views without an FK tag only change colour and mode. Tagged views also store the format,
        // remove the FN preference key and report the FN value with the video id.
        if (v.getTag(R.id.FK) != null) {
            D3VideoPlayer.selectedFormat = (String) v.getTag(R.id.FK);
            D3VideoPlayer.applyTabSelection(player, D3VideoPlayer.selectedFormat, (String) v.getTag(R.id.FN));
            SharePrefUtils.removeKey(player.appContext, (String) v.getTag(R.id.FN));
            String vid = "" + player.videoInfo.getVid();
            StatisticsHelperDfsj.getInstance().reportPlayerNormplayBpsWithName(vid, (String) v.getTag(R.id.FN));
        }
        // Maps "3D" to play mode 0, "2D" to 1 and "VR" to 2 before calling applyPlayMode. Any
        // other string leaves the mode unchanged, and a null mode would throw on the switch.
        switch (mode) {
            case "3D":
                player.playMode = 0;
                player.applyPlayMode();
                return;
            case "2D":
                player.playMode = 1;
                player.applyPlayMode();
                return;
            case "VR":
                player.playMode = 2;
                player.applyPlayMode();
                return;
            default:
                return;
        }
    }
}
