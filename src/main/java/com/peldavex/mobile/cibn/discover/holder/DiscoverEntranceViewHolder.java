/*
 * Wires four fixed entry buttons in one row to route requests. Each tap first reports a statistics
 * event by id, then starts the matching app-scheme route from the row's context. The row takes no
 * bound data, so its targets never change with the server response.
 */
package com.peldavex.mobile.cibn.discover.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalredor.route.Route;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;
import com.peldavex.mobile.cibn.statistics.StatisticsInfo;

/**
 * 发现页-入口类型
 */

public class DiscoverEntranceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    public DiscoverEntranceViewHolder(View inflate) {
        super(inflate);
        // All four buttons share this holder as their listener, and onClick tells them apart by
        // view id, so a button added here also needs a branch there.
        inflate.findViewById(R.id.qq).setOnClickListener(this);
        inflate.findViewById(R.id.qp).setOnClickListener(this);
        inflate.findViewById(R.id.qn).setOnClickListener(this);
        inflate.findViewById(R.id.qo).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.qq) {//VIP
            StatisticsHelperDfsj.getInstance().reportEventWithIdOnly(StatisticsInfo.discoveryHomeVip);
            Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/vip/main")
                    .start(itemView.getContext());
        } else if (v.getId() == R.id.qp) {//专辑
            StatisticsHelperDfsj.getInstance().reportEventWithIdOnly(StatisticsInfo.discoveryHomeAlbum);
            Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/subject/list")
                    .start(itemView.getContext());
        } else if (v.getId() == R.id.qn) {//打卡
            StatisticsHelperDfsj.getInstance().reportEventWithIdOnly(StatisticsInfo.discoveryHomeDaka);
            // Only this route passes an extra, the fixed placement id 110, to the brand list.
            Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/brand/list")
                    .withInt("recmdPlaceId", 110)
                    .start(itemView.getContext());
        } else if (v.getId() == R.id.qo) {//商城
            StatisticsHelperDfsj.getInstance().reportEventWithIdOnly(StatisticsInfo.discoveryHomeShop);
            Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/picture4android/shopmall")
                    .start(itemView.getContext());
        }
    }


}
