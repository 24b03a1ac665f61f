/*
 * Handles a page of comments. It parses the response, replaces the latest batch when the same page
 * is loaded again, and posts code 34 so the handler merges the batch into the comment list and
 * redraws.
 */
package com.peldavex.mobile.cibn.activity;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.ResponseOfComment;
import com.peldavex.mobile.cibn.http.APIHttpCallback;

import java.util.List;

class VideoDetailsCommtentActivity$7 implements APIHttpCallback {
    final VideoDetailsCommtentActivity activity;

    VideoDetailsCommtentActivity$7(VideoDetailsCommtentActivity videoDetailsCommtentActivity) {
        this.activity = videoDetailsCommtentActivity;
    }

    public void onResult(String string, HttpException httpException, String timeStamp) {
        // On an empty body the pull-to-refresh is stopped and code 34 is sent with no object, so
        // the handler shows the comments it already has.
        if (string.equals("")) {
            this.activity.refreshView.stopRefresh();
            this.activity.handler.obtainMessage(34).sendToTarget();
            return;
        }
        ResponseInfoBase<ResponseOfComment> responseInfoBase = new ResponseInfoBase();
        responseInfoBase = ResponseInfoBase.fromJson(string, ResponseOfComment.class);
        ResponseOfComment responseOfComment = (ResponseOfComment) responseInfoBase.data;
        List<ResponseOfComment.CommentList> responseCommentList;
        // If the body has no data or no comment list, no message is posted.
        if (responseOfComment != null) {
            if (responseOfComment.getCommentList() != null) {
                responseCommentList = responseOfComment.getCommentList();
                // When selectedIndex equals commentPage, the same page is being reloaded, so its
                // previous batch is removed from commentList first; the handler then appends the
                // new batch, which avoids duplicates.
                if (this.activity.selectedIndex == this.activity.commentPage) {
                    this.activity.commentList.removeAll(this.activity.latestCommentList);
                    this.activity.setLatestCommentList(responseCommentList);
                }
                Message msg = this.activity.handler.obtainMessage();
                msg.obj = responseOfComment;
                msg.what = 34;
                this.activity.handler.sendMessage(msg);
                // Recording the page here makes the next response for the same page take the
                // replace path above.
                this.activity.selectedIndex = this.activity.commentPage;
            }
        }
    }
}
