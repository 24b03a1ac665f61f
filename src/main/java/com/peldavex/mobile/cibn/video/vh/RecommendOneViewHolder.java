/*
 * Binds one recommendation group to a header with an optional "more" button and up to four fixed
 * poster slots. bind shows or hides the more button depending on the group's more type. It fills
 * each used slot with a poster, duration, title, description, corner mark and 3D mark, and hides
 * the slots left over. Each poster tap opens its entry and reports a statistics event that carries
 * the fixed value 4, equal to the slot count, and the 1-based slot index.
 */
package com.peldavex.mobile.cibn.video.vh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.modelview.VideoInfoListResponse.RecmdListBean;
import com.peldavex.mobile.cibn.beans.modelview.VideoInfoListResponse.RecmdListBean.ResultsBean.ListBean;
import com.peldavex.mobile.cibn.beans.response.Channel;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;
import com.peldavex.mobile.cibn.statistics.StatisticsModuleId;
import com.peldavex.mobile.cibn.util.DateUtils;
import com.peldavex.mobile.cibn.util.PosterConnerMarkChecker;
import com.peldavex.mobile.cibn.view.base.MoreButtonFunction;
import com.peldavex.mobile.cibn.view.base.PosterFunction;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

public class RecommendOneViewHolder extends RecyclerView.ViewHolder {

    /**
     * Slot container ids in display order; list entry i goes to slot i, and the array length caps
     * how many entries are shown.
     */
    private static final int[] itemIds = new int[]{
            R.id.jV,
            R.id.jW,
            R.id.jX,
            R.id.jY};

    TextView titleView;
    LinearLayout moreLayout;

    Context context;

    /**
     * Kept so the more-button listener works with the group from the latest bind.
     */
    RecmdListBean recmdBean;

    public RecommendOneViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        moreLayout = (LinearLayout) itemView.findViewById(R.id.qR);
        titleView = (TextView) itemView.findViewById(R.id.JV);
    }

    public void bind(Object object, final Channel channel) {

        recmdBean = (RecmdListBean) object;
        titleView.setText(recmdBean.getName());

        // Any positive more type shows the button. Zero or less hides it and turns off clicks, and
        // INVISIBLE keeps its space in the header.
        if (recmdBean.getMoreType() > 0) {
            moreLayout.setVisibility(View.VISIBLE);
            moreLayout.setClickable(true);
            // Each bind sets a new listener, which replaces the one set for a previously bound
            // group.
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsHelperDfsj.getInstance().reportHomepageHomeMoreWithName(String.valueOf(channel.id),
                            String.valueOf(recmdBean.getId()));
                    MoreButtonFunction.Manager.handleMoreClick(context, recmdBean);
                }
            });
        } else {
            moreLayout.setVisibility(View.INVISIBLE);
            moreLayout.setClickable(false);
        }

        // Entries beyond four are dropped. A shorter list fills the leading slots and hides the rest.
        int itemCount = Math.min(recmdBean.getResults().getList().size(), itemIds.length);

        for (int i = 0; i < itemCount; i++) {

            // 1-based slot number used in reports: slot 0 reports 1, slot 3 reports 4.
            final int index = i + 1;
            RelativeLayout layout = (RelativeLayout) ButterKnife.findById(itemView, itemIds[i]);
            // Made visible again because a recycled holder may have hidden this slot during an
            // earlier bind with a shorter list.
            layout.setVisibility(View.VISIBLE);
            ImageView posterView = (ImageView) ButterKnife.findById(layout, R.id.nH);
            ImageView cornerView = (ImageView) ButterKnife.findById(layout, R.id.HP);
            TextView durationView = (TextView) ButterKnife.findById(layout, R.id.MY);
            TextView title = (TextView) ButterKnife.findById(layout, R.id.Nc);
            TextView desc = (TextView) ButterKnife.findById(layout, R.id.MI);


            // Declared final so each click listener keeps the entry of its own slot.
            final ListBean bean = recmdBean.getResults().getList().get(i);

            ImageView is3DLogoView = (ImageView) ButterKnife.findById(layout, R.id.lw);
            is3DLogoView.setTag(R.integer.p, bean.getIs3D());
            PosterConnerMarkChecker.applyPanoramaMark(is3DLogoView);

            ImageUtils.displayPresetOne(posterView, bean.getPosterfid());
            // A duration of zero or less removes the label with GONE. A positive duration is
            // multiplied by 1000 before formatting, so 90 is passed as 90000.
            if (bean.getDuration() > 0) {
                durationView.setVisibility(View.VISIBLE);
                durationView.setText(DateUtils.formatDuration(bean.getDuration() * 1000));
            } else {
                durationView.setVisibility(View.GONE);
            }
            title.setText(bean.getName());
            desc.setText(bean.getDescription());

            // The checker receives only the view, so the mark is handed over as its tag before the
            // checker runs.
            cornerView.setTag(bean.getConnerMark());
            PosterConnerMarkChecker.applyPosterMark(cornerView);

            posterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PosterFunction.Manager.handlePosterClick(context, bean);

                    // Remark "004" takes priority even when a link is set. TYPE_FOUR_ITEM needs a
                    // remark other than "003", a null or blank link and type 4; anything else
                    // reports DEFAULT_ITEM. Example: type 4 with a non-blank link reports
                    // DEFAULT_ITEM.
                    if("004".equals(bean.getRemark())) {
                        StatisticsHelperDfsj.getInstance().reportAppRecmdPosterGameCenter();
                    } else if((!"003".equals(bean.getRemark())) && (bean.getLink() == null || TextUtils.isEmpty(bean.getLink().trim())) && bean.getType() == 4) {
                        StatisticsHelperDfsj.getInstance().reportRecommendEvent(channel.id, channel.name,
                                4, index, bean.getRid() + "", StatisticsModuleId.TYPE_FOUR_ITEM, bean.getName());
                    } else {
                        StatisticsHelperDfsj.getInstance().reportRecommendEvent(channel.id, channel.name,
                                4, index, bean.getRid() + "", StatisticsModuleId.DEFAULT_ITEM, bean.getName());
                    }
                }
            });
        }
        // INVISIBLE rather than GONE keeps the grid shape; with two entries, slots 2 and 3 are
        // hidden.
        for (int i = itemCount; i < itemIds.length; i++) {
            itemView.findViewById(itemIds[i]).setVisibility(View.INVISIBLE);
        }
    }
}
