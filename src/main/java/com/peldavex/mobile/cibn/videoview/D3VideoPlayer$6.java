/*
 * Reads whether the video has the dubi flag and stores it in dubiState. It then calls updateDubi
 * so the player reflects the new value.
 */
package com.peldavex.mobile.cibn.videoview;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.dubi.VideoDubiResponse;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;

class D3VideoPlayer$6 implements APIHttpCallback {
    final D3VideoPlayer player;

    D3VideoPlayer$6(D3VideoPlayer player) {
        this.player = player;
    }

    @Override // com.peldavex.mobile.cibn.http.APIHttpCallback
    public void onResult(String result, HttpException e, String s) {
        if (!result.equals("")) {
            ResponseInfoBase<VideoDubiResponse> r = ResponseInfoBase.fromJson(result, VideoDubiResponse.class);
            // Missing data or any isdubi value other than 1 gives 0. An empty body skips both the
            // update and updateDubi.
            if (r.data != null && r.data.getIsdubi() == 1) {
                player.dubiState = 1;
            } else {
                player.dubiState = 0;
            }
            player.updateDubi();
        }
    }
}
