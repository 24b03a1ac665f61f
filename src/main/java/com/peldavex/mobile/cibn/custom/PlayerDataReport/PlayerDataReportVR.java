package com.peldavex.mobile.cibn.custom.PlayerDataReport;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.PlayBean;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;

/**
 * Reports the VR player's play record: onPlay notes where playback resumed, onStop sends the
 * watched position and the duration (both in ms, sent in seconds) as "stopPlay".
 */
public class PlayerDataReportVR {
    private int vid;
    private int mediaId;
    private long resumedAt;

    public void onPlay(int vid, int mediaId, long playDuration) {
        this.vid = vid;
        this.mediaId = mediaId;
        this.resumedAt = playDuration;
    }

    public void onStop(int vid, int mediaId, long position, long duration) {
        this.vid = vid;
        this.mediaId = mediaId;
        // Nothing is reported for an unknown video or a position that never moved.
        if (vid <= 0 || position <= 0) {
            return;
        }
        PlayBean bean = new PlayBean(vid, mediaId, position / 1000, duration > 0 ? duration / 1000 : 0);
        APIHttpUtils.getInstance().postObject("stopPlay", bean, new APIHttpCallback() {
            @Override
            public void onResult(String result, HttpException error, String originalResult) {
            }
        });
    }

    public long getResumedAt() {
        return resumedAt;
    }
}
