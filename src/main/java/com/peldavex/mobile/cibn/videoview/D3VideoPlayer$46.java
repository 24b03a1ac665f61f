/*
 * Loads the related-video list from the response body into the player. The error argument is
 * ignored, and s must be non-null because equals is called on it.
 */
package com.peldavex.mobile.cibn.videoview;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.VideoDetailsMediaRelatedList;
import com.peldavex.mobile.cibn.http.APIHttpCallback;

class D3VideoPlayer$46 implements APIHttpCallback {
    final D3VideoPlayer player;

    D3VideoPlayer$46(D3VideoPlayer player) {
        this.player = player;
    }

    @Override // com.peldavex.mobile.cibn.http.APIHttpCallback
    public void onResult(String s, HttpException e, String error) {
        if (!s.equals("")) {
            ResponseInfoBase<VideoDetailsMediaRelatedList> response = ResponseInfoBase.fromJson(s, VideoDetailsMediaRelatedList.class);
            VideoDetailsMediaRelatedList r = response.data;
            // An empty body or missing data leaves the current related list untouched.
            if (r != null) {
                player.loadRelatedVideos(r.videoRelatedList);
            }
        }
    }
}
