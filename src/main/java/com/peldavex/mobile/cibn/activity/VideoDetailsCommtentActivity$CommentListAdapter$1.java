/*
 * Handles a tap on a comment's praise control. It looks up the comment at the stored position and
 * sends at most one praise request per comment id.
 */
package com.peldavex.mobile.cibn.activity;

import android.view.View;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.response.ResponseOfComment;

class VideoDetailsCommtentActivity$CommentListAdapter$1 implements View.OnClickListener {
    final VideoDetailsCommtentActivity.CommentListAdapter.ViewHolder holder;
    final VideoDetailsCommtentActivity.CommentListAdapter adapter;
    final int position;

    VideoDetailsCommtentActivity$CommentListAdapter$1(VideoDetailsCommtentActivity.CommentListAdapter commentListAdapter, int i, VideoDetailsCommtentActivity.CommentListAdapter.ViewHolder viewHolder) {
        this.adapter = commentListAdapter;
        this.position = i;
        this.holder = viewHolder;
    }

    public void onClick(View v) {
        // The id is parsed from a string, so a non-numeric id throws NumberFormatException.
        long cid = Long.parseLong(((ResponseOfComment.CommentList) this.adapter.activity.commentList.get(this.position)).getId());
        // replyQueue holds ids already praised on this screen, so a second tap on the same comment
        // does nothing. Before the request goes out, the view is made unclickable and the icon is
        // switched; the id is added right after.
        if (!this.adapter.activity.replyQueue.contains(Long.valueOf(cid))) {
            v.setClickable(false);
            this.holder.praiseIconView.setImageResource(R.drawable.jz);
            this.adapter.activity.praiseComment(cid);
            this.adapter.activity.replyQueue.add(Long.valueOf(cid));
        }
    }
}
