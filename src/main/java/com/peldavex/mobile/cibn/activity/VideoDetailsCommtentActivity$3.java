/*
 * Handles a tap on an entry of the detail's play list. It reports the tap with a one-based index
 * and switches video only when the chosen entry differs from the one now playing.
 */
package com.peldavex.mobile.cibn.activity;

import android.view.View;
import android.widget.AdapterView;

import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;

class VideoDetailsCommtentActivity$3 implements AdapterView.OnItemClickListener {
    final VideoDetailsCommtentActivity activity;

    VideoDetailsCommtentActivity$3(VideoDetailsCommtentActivity videoDetailsCommtentActivity) {
        this.activity = videoDetailsCommtentActivity;
    }

    public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
        StatisticsHelperDfsj.getInstance().reportMediaEventWithIndexes(Eyes3DApplication.getAppContext(), position + 1, (int) this.activity.mediaDetail.playFormList.get(position).pvPid, (int) this.activity.mediaDetail.playFormList.get(position).id, this.activity.mediaDetail.playFormList.get(position).vname);
        // Ids are cast from long to int before the comparison with videoId, and tapping the
        // current video does nothing beyond the report.
        if (((int) this.activity.mediaDetail.playFormList.get(position).id) != this.activity.videoId) {
            // The target is stored in pendingVideoId and handleBack is called to act on it, the
            // same route that related-video taps use.
            this.activity.pendingVideoId = (int) this.activity.mediaDetail.playFormList.get(position).id;
            this.activity.handleBack();
        }
    }
}
