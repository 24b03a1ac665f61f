/*
 * Shows one recommended picture-album item and routes taps by the item's type. bind hides the
 * description when it is null or empty and keeps the item as the row's tag for onClick. Only type
 * 21 opens a route: an album page built from the item's id, name, description and poster. Types 5,
 * 20, 2 and 7 do nothing, and other types are logged. Every tap, whatever its type, sends the
 * statistics event after the switch.
 */
package com.peldavex.mobile.cibn.discover.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jalredor.route.Route;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.found.FoundCenterResponse;
import com.peldavex.mobile.cibn.custom.CircleImageView;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;
import com.peldavex.mobile.cibn.statistics.StatisticsInfo;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

/**
 * 发现页-图片专辑
 */

public class DiscoverPictureViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private static final String logTag = "DiscoverPictureVH";
    TextView title;
    TextView description;
    CircleImageView image;

    public DiscoverPictureViewHolder(View inflate) {
        super(inflate);
        title = (TextView) inflate.findViewById(R.id.Nc);
        description = (TextView) inflate.findViewById(R.id.Id);
        image = (CircleImageView) inflate.findViewById(R.id.nH);
    }

    /**
     * 设置数据
     *
     * @param data 数据
     */
    public void bind(Object data) {
        FoundCenterResponse.RemcdListBean item = (FoundCenterResponse.RemcdListBean) data;
        // The listener and tag are set on the whole row at each bind, so a recycled row always
        // carries the current item.
        itemView.setOnClickListener(this);
        itemView.setTag(item);
        ImageUtils.display(image, item.getPosterfid());
        title.setText(item.getName());
        if (!TextUtils.isEmpty(item.getDescription())) {
            description.setVisibility(View.VISIBLE);
            description.setText(item.getDescription());
        } else {
            description.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        FoundCenterResponse.RemcdListBean data = (FoundCenterResponse.RemcdListBean) v.getTag();
        int type = data.getType();
        switch (type) {
            // These types are matched only to skip both the route and the unknown-type log; the
            // report after the switch still runs for them.
            case 5:
            case 20:
            case 2:
            case 7:
                break;
            case 21://图集
                // The type "album" and pageType 1 are fixed values passed to the page, and albumId
                // is the int rid turned into a string.
                Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/pic/pics/h5/")
                        .withString("type", "album")
                        .withString("albumId", data.getRid() + "")
                        .withString("title", data.getName())
                        .withString("description", data.getDescription())
                        .withString("icon", data.getPosterfid())
                        .withInt("pageType", 1)
                        .start(itemView.getContext());
                break;
            default:
                Log.d(logTag, "onClick 未知类型: type:" + type);
                break;
        }
        //=====统计发现页推荐列表条目点击事件=====
        StatisticsHelperDfsj.getInstance().reportEventWithIdAndOptionalId(StatisticsInfo.discoveryHome + "_" + type + "_" + getAdapterPosition(), "" + data.getRid());
    }

}
