/*
 * Shows one video item with its poster, duration, title and description, and opens the video
 * detail route from two tap targets. bind tags the poster with the whole item and the detail area
 * with only its rid, so onClick reads the two tags differently. For the poster it casts the tag
 * back to the item; for the detail area it parses the rid's text. Only the detail-area path checks
 * the id and sends a statistics event.
 */
package com.peldavex.mobile.cibn.discover.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalredor.route.Route;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.found.FoundCenterResponse;
import com.peldavex.mobile.cibn.custom.CircleImageView;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;
import com.peldavex.mobile.cibn.statistics.StatisticsInfo;
import com.peldavex.mobile.cibn.util.DateUtils;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

/**
 * 发现页-视频类型
 */

public class DiscoverVideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    CircleImageView image;
    TextView title;
    TextView description;
    TextView duration;
    LinearLayout rootLayout;
    LinearLayout detailArea;

    public DiscoverVideoViewHolder(View inflate) {
        super(inflate);
        rootLayout = (LinearLayout) inflate.findViewById(R.id.qR);
        detailArea = (LinearLayout) inflate.findViewById(R.id.rJ);
        title = (TextView) inflate.findViewById(R.id.Nc);
        description = (TextView) inflate.findViewById(R.id.Id);
        duration = (TextView) inflate.findViewById(R.id.Ne);
        image = (CircleImageView) inflate.findViewById(R.id.nH);

    }

    /**
     * 设置数据
     *
     * @param data 数据
     */
    public void bind(Object data) {
        FoundCenterResponse.VideoBean item = (FoundCenterResponse.VideoBean) data;
        image.setOnClickListener(this);
        detailArea.setOnClickListener(this);
        image.setTag(item);
        detailArea.setTag(item.getRid());
        ImageUtils.display(image, item.getPosterfid());
        if (item.getDuration() > 0) {
            duration.setVisibility(View.VISIBLE);
            // Duration is multiplied by 1000 before formatting, e.g. 90 becomes 90000; a value of
            // zero or less hides the label instead.
            duration.setText(DateUtils.formatDuration(item.getDuration() * 1000));
        } else {
            duration.setVisibility(View.GONE);
        }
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
        if (v.getId() == R.id.nH) {//视频封面
            FoundCenterResponse.VideoBean data = (FoundCenterResponse.VideoBean) v.getTag();
            // The poster path opens details without checking the id and sends no statistics event.
            Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/video/details/")
                    .withInt("bundle_req_id", data.getRid())
                    .start(itemView.getContext());

        } else if (v.getId() == R.id.rJ) {//视频详情
            String rid = v.getTag().toString();
            // The rid must parse as a positive int to open details, e.g. a tag of 0 opens nothing.
            // The report below is still sent with that rid either way.
            if (!TextUtils.isEmpty(rid) && Integer.parseInt(rid) > 0) {
                Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/video/details/")
                        .withInt("bundle_req_id", Integer.parseInt(rid))
                        .start(itemView.getContext());
            }
            //=====统计发现页推荐列表视频进入详情点击事件=====
            StatisticsHelperDfsj.getInstance().reportEventWithIdAndOptionalId(StatisticsInfo.discoveryHome + "_1.1_" + getAdapterPosition(), "" + rid);
        }
    }


}
