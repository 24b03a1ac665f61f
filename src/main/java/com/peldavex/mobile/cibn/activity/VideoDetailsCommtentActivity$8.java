/*
 * Handles a tap on the group tag at a fixed position. It reports the tap with the group's id and
 * name, then navigates through the route helper, passing the group as the groupTag extra.
 */
package com.peldavex.mobile.cibn.activity;

import android.view.View;

import com.jalredor.route.Route;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.beans.response.VideoDetailsMediaBean;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;

import java.io.Serializable;

class VideoDetailsCommtentActivity$8 implements View.OnClickListener {
    final int position;
    final VideoDetailsCommtentActivity activity;

    VideoDetailsCommtentActivity$8(VideoDetailsCommtentActivity videoDetailsCommtentActivity, int i) {
        this.activity = videoDetailsCommtentActivity;
        this.position = i;
    }

    public void onClick(View v) {
        StatisticsHelperDfsj.getInstance().reportMediaPlayEvent(Eyes3DApplication.getAppContext(), this.activity.groupList.get(this.position).id, this.activity.groupList.get(this.position).name);
        // The group is passed as Serializable, so its class must implement that interface or the
        // cast fails.
        Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/label").putExtra("groupTag", (Serializable) this.activity.groupList.get(this.position)).navigate(this.activity);
    }
}
