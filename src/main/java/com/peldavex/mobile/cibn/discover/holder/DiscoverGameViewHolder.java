/*
 * Shows one recommended game item with a poster and a description, and routes taps by the item's
 * type. bind stores the item as the container's tag, and onClick reads it back from the clicked
 * view, so a click acts on the item last bound to this row. Types 3 and 18 open an app detail page
 * or a game series; any other type only logs. A statistics event is sent for every type.
 */
package com.peldavex.mobile.cibn.discover.holder;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalredor.route.Route;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.found.FoundCenterResponse;
import com.peldavex.mobile.cibn.custom.CircleImageView;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;
import com.peldavex.mobile.cibn.statistics.StatisticsInfo;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

/**
 * 发现页-游戏类型
 */

public class DiscoverGameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    CircleImageView image;
    TextView title;
    RelativeLayout container;

    public DiscoverGameViewHolder(View inflate) {
        super(inflate);
        title = (TextView) inflate.findViewById(R.id.Nc);
        image = (CircleImageView) inflate.findViewById(R.id.nH);
        container = (RelativeLayout) inflate.findViewById(R.id.yI);
    }

    /**
     * 设置数据
     *
     * @param item 要显示的条目对象
     */
    public void bind(Object item) {
        FoundCenterResponse.RemcdListBean data = (FoundCenterResponse.RemcdListBean) item;
        container.setOnClickListener(this);
        container.setTag(data);
        ImageUtils.display(image, data.getPosterfid());
        // The title view shows the item's description, not its name.
        title.setText(data.getDescription());
    }

    @Override
    public void onClick(View v) {
        FoundCenterResponse.RemcdListBean data = (FoundCenterResponse.RemcdListBean) v.getTag();
        int type = data.getType();
        switch (type) {
            case 3://游戏详情
                // The app id is sent as a string here, while the series route below takes the same
                // rid as an int.
                Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/appstore/details")
                        .withString("appId", "" + data.getRid())
                        .withString("appname", data.getName())
                        .start(itemView.getContext());
                break;
            case 18://系列
                Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/appstore/game/special")
                        .withInt("special_id", data.getRid())
                        .start(itemView.getContext());
                break;
            // Unknown types open nothing but are still counted by the report after the switch. Its
            // event id joins the type and adapter position, e.g. type 3 at position 2 gives the
            // discoveryHome value followed by "_3_2".
            default:
                Log.d("sssssssssss", "onClick: type:" + type);
                break;
        }
        //=====统计发现页推荐列表条目点击事件=====
        StatisticsHelperDfsj.getInstance().reportEventWithIdAndOptionalId(StatisticsInfo.discoveryHome + "_" + type + "_" + getAdapterPosition(), "" + data.getRid());
    }


}
