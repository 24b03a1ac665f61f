/*
 * Opens the comment details screen for the tapped comment, passing the comment and whether its
 * praise control is still clickable, and remembers which row was opened.
 */
package com.peldavex.mobile.cibn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.peldavex.mobile.cibn.beans.response.ResponseOfComment;

class VideoDetailsCommtentActivity$CommentListAdapter$3 implements View.OnClickListener {
    final VideoDetailsCommtentActivity.CommentListAdapter.ViewHolder holder;
    final VideoDetailsCommtentActivity.CommentListAdapter adapter;

    VideoDetailsCommtentActivity$CommentListAdapter$3(VideoDetailsCommtentActivity.CommentListAdapter commentListAdapter, VideoDetailsCommtentActivity.CommentListAdapter.ViewHolder viewHolder) {
        this.adapter = commentListAdapter;
        this.holder = viewHolder;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.activity, CommentDetailsActivity.class);
        // The view's tag must be an Integer holding the row index. It selects the comment and is
        // also used as the request code, so the result can be matched to that row.
        int tag = ((Integer) v.getTag()).intValue();
        Bundle mBundle = new Bundle();
        new Bundle();
        mBundle.putSerializable("COMMENT", (ResponseOfComment.CommentList) this.adapter.activity.commentList.get(tag));
        intent.putExtras(mBundle);
        // isPraised is the praise layout's clickable state at the moment of the tap.
        intent.putExtra("isPraised", this.holder.praiseLayout.isClickable());
        this.adapter.activity.startActivityForResult(intent, tag);
        // highlightPosition is set to the same row index used as the request code.
        this.adapter.activity.highlightPosition = tag;
    }
}
