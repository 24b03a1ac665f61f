/*
 * Runs on the activity's handler and turns message codes into UI and playback steps, so the
 * network callbacks in this package can hand results over by code. Code 31 carries the detail
 * bean, 32 the related list and 34 the comment response, while 5 and 6 report a praise result.
 * Codes 28 to 30 start the matching requests, and unknown codes are ignored. Every branch reads
 * and writes fields of the one activity the handler was built with.
 */
package com.peldavex.mobile.cibn.activity;

import android.os.Handler;
import android.os.Message;

import com.jalredor.video.download.DownloadRequest;
import com.peldavex.mobile.cibn.beans.response.ResponseOfComment;
import com.peldavex.mobile.cibn.beans.response.VideoDetailsMediaBean;
import com.peldavex.mobile.cibn.util.PlayerData;

import java.util.List;

class VideoDetailsCommtentActivity$1 extends Handler {
    final VideoDetailsCommtentActivity activity;

    VideoDetailsCommtentActivity$1(VideoDetailsCommtentActivity videoDetailsCommtentActivity) {
        this.activity = videoDetailsCommtentActivity;
    }

    /**
     * Each case returns right after its work, so exactly one branch runs per message.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                this.activity.showNetDialog(1);
                return;
            case 2:
                // A fresh PlayerData is built for the current videoId on every code 2. If it
                // yields a download request, the local copy plays with its own 3D flag instead of
                // the loading layout being shown.
                this.activity.playerData = new PlayerData(this.activity, this.activity.videoId);
                DownloadRequest dr = this.activity.playerData.fetchDownloadRequest();
                if (dr != null) {
                    // playType is set before setWatchType so the activity and the player data
                    // agree on the mode, and lastVideoId records which video is now playing.
                    this.activity.playType = dr.is3d;
                    this.activity.playerData.setWatchType(this.activity.playType);
                    this.activity.lastVideoId = this.activity.videoId;
                    this.activity.playDownloadedVideo(dr);
                    return;
                }
                // No download was found, so the loading layout becomes visible (0 is
                // View.VISIBLE).
                this.activity.loadingLayout.setVisibility(0);
                return;
            case 5:
                // The second argument is 0 for a confirmed praise (code 5) and 1 for a failed one
                // (code 6); obj holds the comment id as a string.
                this.activity.updatePraiseState(msg.obj.toString(), 0);
                return;
            case 6:
                this.activity.updatePraiseState(msg.obj.toString(), 1);
                return;
            case 28:
                this.activity.requestVideoDetail();
                return;
            case 29:
                this.activity.requestRelatedList();
                return;
            case 30:
                this.activity.requestCommentList();
                return;
            case 31:
                this.activity.mediaDetail = null;
                // The new detail must be stored before shareVideo, bindVideoDetail and playVideo
                // run, since they read mediaDetail; playType is taken from its is3d flag just
                // before playback starts.
                this.activity.mediaDetail = (VideoDetailsMediaBean) msg.obj;
                this.activity.shareVideo();
                this.activity.bindVideoDetail();
                this.activity.playType = this.activity.mediaDetail.is3d;
                this.activity.playVideo();
                // loading is cleared only after playback has been started.
                this.activity.loading = false;
                return;
            case 32:
                this.activity.relatedList.clear();
                this.activity.relatedList = (List) msg.obj;
                this.activity.bindRelatedList();
                return;
            case 34:
                this.activity.bottomLayout.setVisibility(0);
                // obj is null when the comment request came back empty, so the null check below
                // skips merging and showComments still runs.
                ResponseOfComment rc = (ResponseOfComment) msg.obj;
                this.activity.setCommentResponse(rc);
                if (!(this.activity.commentList == null || rc == null)) {
                    List<ResponseOfComment.CommentList> responseCommentList = rc.getCommentList();
                    this.activity.setLatestCommentList(responseCommentList);
                    // The latest page is appended only when it has entries.
                    if (this.activity.latestCommentList.size() != 0) {
                        this.activity.commentList.addAll(this.activity.latestCommentList);
                    }
                }
                this.activity.showComments();
                return;
            case 100:
                this.activity.isLocalPlay = true;
                // Local play starts here only if neither player exists yet; otherwise only the
                // flag changes.
                if (this.activity.d3Player == null && this.activity.vrPlayer == null) {
                    this.activity.playVideo();
                    return;
                }
                return;
            case 200:
                // Leaving local play shows the player overlay again.
                this.activity.isLocalPlay = false;
                this.activity.playerOverlay.setVisibility(0);
                return;
            default:
                return;
        }
    }
}
