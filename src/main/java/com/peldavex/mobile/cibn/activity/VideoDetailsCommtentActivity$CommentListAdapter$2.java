/*
 * Handles a tap on a comment's reply control by either prompting for login or putting the comment
 * box into reply mode for that comment.
 */
package com.peldavex.mobile.cibn.activity;

import android.view.View;

import com.peldavex.mobile.cibn.util.ToastUtils;

class VideoDetailsCommtentActivity$CommentListAdapter$2 implements View.OnClickListener {
    final VideoDetailsCommtentActivity.CommentListAdapter adapter;
    final int position;

    VideoDetailsCommtentActivity$CommentListAdapter$2(VideoDetailsCommtentActivity.CommentListAdapter commentListAdapter, int i) {
        this.adapter = commentListAdapter;
        this.position = i;
    }

    public void onClick(View v) {
        // A null userInfoJson does nothing. An empty one means no login, so a toast is shown and
        // replyToAuthor is set.
        if (this.adapter.activity.userInfoJson != null) {
            if (this.adapter.activity.userInfoJson.equals("")) {
                ToastUtils.showToastInThread(this.adapter.activity, "登录回复");
                this.adapter.activity.replyToAuthor = true;
                return;
            }
            this.adapter.activity.focusCommentInput();
            // Flag 2 is InputMethodManager.SHOW_FORCED.
            this.adapter.activity.inputMethodManager.showSoftInput(this.adapter.activity.commentEditText, 2);
            this.adapter.activity.commentEditText.setHint("回复3D东东用户");
            this.adapter.activity.replyMode = 1;
            // replyTargetId is the position minus commentOffset, so position 5 with offset 2 gives
            // 3, while replyTargetPosition keeps the raw position.
            this.adapter.activity.replyTargetId = this.position - this.adapter.activity.commentOffset;
            this.adapter.activity.replyTargetPosition = this.position;
        }
    }
}
