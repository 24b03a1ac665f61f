/*
 * Shows one recommended item in the lower list and dispatches taps by item type. Types 14 and 15
 * go to a resource list, 19 to a web page, 17 to a subject, 4 to an album detail screen and 13 to
 * a playlist. bind stores the item as the row's tag, and onClick reads it back. Unlike the other
 * holders, the statistics report is sent inside each branch. So type 4 and unknown types send
 * none, and type 19 reports the link rather than the id.
 */
package com.peldavex.mobile.cibn.discover.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalredor.route.Route;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.SubjectDetailsActivity;
import com.peldavex.mobile.cibn.beans.found.FoundCenterResponse;
import com.peldavex.mobile.cibn.custom.CircleImageView;
import com.peldavex.mobile.cibn.html.H5SkipUtils;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;
import com.peldavex.mobile.cibn.statistics.StatisticsInfo;
import com.peldavex.mobile.cibn.util.IntentUtils;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页-推荐类型（下面的条目）
 */

public class DiscoverRecommendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    LinearLayout container;
    TextView title;
    TextView description;
    CircleImageView image;

    public DiscoverRecommendViewHolder(View inflate) {
        super(inflate);
        container = (LinearLayout) inflate.findViewById(R.id.qR);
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
        itemView.setOnClickListener(this);
        itemView.setTag(item);
        ImageUtils.display(image, item.getPosterfid());
        title.setText(item.getName());
        // Visibility is set both ways because a recycled row may still show an earlier item's
        // description.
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
            case 14:
            case 15:
                // The rid is widened to long for the "id" extra of the resource list.
                Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/resource/list")
                        .withLong("id", (long) data.getRid())
                        .start(itemView.getContext());
                //=====统计发现页推荐列表条目点击事件=====
                StatisticsHelperDfsj.getInstance().reportEventWithIdAndOptionalId(StatisticsInfo.discoveryHome + "_" + type + "_" + getAdapterPosition(), "" + data.getRid());
                break;
            case 19://跳转h5页面
                // The link is trimmed before the check. A missing, blank or
                // whitespace-only link opens nothing and sends no report.
                if (data.getLink() != null && !TextUtils.isEmpty(data.getLink().trim())) {
                    // The link is passed on untrimmed, so any surrounding spaces reach the web
                    // page.
                    H5SkipUtils.startH5Activity(itemView.getContext(), data.getRemark(), data.getLink(), data.getName());
                    //发现页推荐条目统计
                    StatisticsHelperDfsj.getInstance().reportEventWithIdAndOptionalName(StatisticsInfo.discoveryHome + "_" + type + "_" + getAdapterPosition(), "" + data.getLink());
                }
                break;
            case 17://主题
                Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/subject/details/")
                        .withInt("subjectId", data.getRid())
                        .start(itemView.getContext());
                //=====统计发现页推荐列表条目点击事件=====
                StatisticsHelperDfsj.getInstance().reportEventWithIdAndOptionalId(StatisticsInfo.discoveryHome + "_" + type + "_" + getAdapterPosition(), "" + data.getRid());
                break;
            case 4://专辑详情
                // Builds the four-entry positional list the album screen receives under
                // SPECIAL_CONTENT_MSG: the id as text, the name, then two empty strings. For
                // example, rid 42 named X gives ["42", X, "", ""].
                List list = new ArrayList();
                list.add("" + data.getRid());
                list.add(data.getName());
                list.add("");
                list.add("");
                IntentUtils.startActivityWithList(itemView.getContext(), SubjectDetailsActivity.class, "SPECIAL_CONTENT_MSG", list);
                break;
            case 13://播单
                // The playlist id goes as a string, while types 14 and 15 send it as a long and
                // type 17 as an int.
                Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/video/playlist")
                        .withString("id", data.getRid() + "")
                        .start(itemView.getContext());
                //=====统计发现页推荐列表条目点击事件=====
                StatisticsHelperDfsj.getInstance().reportEventWithIdAndOptionalId(StatisticsInfo.discoveryHome + "_" + type + "_" + getAdapterPosition(), "" + data.getRid());
                break;
            default:
                // Unknown types open nothing and are not reported.
                Log.d("DiscoverRecommendVH", "onClick: type:" + type);
                break;
        }
    }


}
