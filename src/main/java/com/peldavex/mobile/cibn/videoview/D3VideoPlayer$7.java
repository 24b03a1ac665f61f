/*
 * Restores the saved play position from the play-record response and then starts playback. An
 * empty body, missing data or a duration of 0 or less starts playback from 0.
 */
package com.peldavex.mobile.cibn.videoview;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.PlayRecordResponse;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;

class D3VideoPlayer$7 implements APIHttpCallback {
    final D3VideoPlayer player;

    D3VideoPlayer$7(D3VideoPlayer player) {
        this.player = player;
    }

    @Override // com.peldavex.mobile.cibn.http.APIHttpCallback
    public void onResult(String result, HttpException e, String errMsg) {
        if (result.equals("")) {
            player.playPositionMs = 0L;
            // Every path clears pendingResume before startPlayback, so playback never starts with
            // a resume still marked pending.
            player.pendingResume = false;
            player.startPlayback();
        } else {
            ResponseInfoBase<PlayRecordResponse> r = ResponseInfoBase.fromJson(result, PlayRecordResponse.class);
            PlayRecordResponse data = r.data;
            if (data != null && data.getPlayDuration() > 0) {
                // The duration is in seconds. For example, 90 becomes 90 × 1000 = 90000 ms, and
                // the multiplication is done in long.
                player.playPositionMs = r.data.getPlayDuration() * 1000L;
                D3VideoPlayer.restorePlayRecord(player, player.recordId, r.data.getPlayDuration());
                player.pendingResume = false;
                player.startPlayback();
            } else {
                player.playPositionMs = 0L;
                player.pendingResume = false;
                player.startPlayback();
            }
        }
    }
}
