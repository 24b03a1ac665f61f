/*
 * Handles a tap on a related video. It reports the video id with a one-based index, stores the id
 * as pendingVideoId, and calls handleBack to switch to it.
 */
package com.peldavex.mobile.cibn.activity;

import android.view.View;

import com.peldavex.mobile.cibn.beans.response.VideoDetailsMediaRelatedList;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;
import com.peldavex.mobile.cibn.util.ToastUtils;

class VideoDetailsCommtentActivity$RecyclerViewAdapter$1 implements View.OnClickListener {
    final int position;
    final VideoDetailsCommtentActivity.RecyclerViewAdapter adapter;

    VideoDetailsCommtentActivity$RecyclerViewAdapter$1(VideoDetailsCommtentActivity.RecyclerViewAdapter recyclerViewAdapter, int i) {
        this.adapter = recyclerViewAdapter;
        this.position = i;
    }

    public void onClick(View v) {
        // Any exception, such as a position past the end of relatedList or an entry of another
        // type, is caught and shown as a toast, so the tap does not crash.
        try {
            StatisticsHelperDfsj.getInstance().reportHomepageDetailCommtentWithIndex(String.valueOf(((VideoDetailsMediaRelatedList.VideoDetailsMediaRelated) this.adapter.activity.relatedList.get(this.position)).vid), this.position + 1);
            this.adapter.activity.pendingVideoId = ((VideoDetailsMediaRelatedList.VideoDetailsMediaRelated) this.adapter.activity.relatedList.get(this.position)).vid;
            this.adapter.activity.handleBack();
        } catch (Exception e) {
            ToastUtils.showToastInThread(this.adapter.activity, "读取不到视频源");
            e.printStackTrace();
        }
    }
}
