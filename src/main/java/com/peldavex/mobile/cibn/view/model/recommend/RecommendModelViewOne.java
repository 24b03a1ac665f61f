/*
 * Shows a recommend block as a title, an optional more button and up to four poster items.
 * setItems stores the block and its channel and calls loadOnce, which inflates the layout once and
 * runs setView. setView binds the views, sets up the more button from moreType, then fills one
 * fixed slot per list entry. Each poster gets its own click listener, which opens the entry and
 * reports a statistics event with its 1-based slot position.
 */
package com.peldavex.mobile.cibn.view.model.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.modelview.VideoInfoListResponse;
import com.peldavex.mobile.cibn.beans.response.Channel;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;
import com.peldavex.mobile.cibn.statistics.StatisticsModuleId;
import com.peldavex.mobile.cibn.util.DateUtils;
import com.peldavex.mobile.cibn.util.PosterConnerMarkChecker;
import com.peldavex.mobile.cibn.view.base.MoreButtonFunction;
import com.peldavex.mobile.cibn.view.base.PosterFunction;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

public class RecommendModelViewOne extends RecommendModelView {
    /**
     * Slot container ids in display order, and their count caps how many entries are shown.
     */
    private static final int[] itemIds = {R.id.jV, R.id.jW, R.id.jX, R.id.jY};
    @BindView(R.id.JV)
    TextView tv_model_title;
    @BindView(R.id.qR)
    LinearLayout ll_more_container;

    /**
     * Set by setItems before loadOnce, and read by setView and the click listeners.
     */
    VideoInfoListResponse.RecmdListBean recmdBean;
    Channel channel;

    public RecommendModelViewOne(Context context) {
        this(context, null);
    }

    public RecommendModelViewOne(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendModelViewOne(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        // With this as root, the layout is attached to this view and this view is returned.
        return LayoutInflater.from(context).inflate(R.layout.gb, this);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        tv_model_title.setText(recmdBean.getName());
        // A positive moreType shows the more button. Otherwise the button is made INVISIBLE, which
        // keeps its layout space, and unclickable.
        if (recmdBean.getMoreType() > 0) {
            ll_more_container.setVisibility(VISIBLE);
            ll_more_container.setClickable(true);
            ll_more_container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is reported before the hand-off, with the channel and block ids
                    // passed as strings.
                    StatisticsHelperDfsj.getInstance().reportHomepageHomeMoreWithName(String.valueOf(channel.id), String.valueOf(recmdBean.getId()));
                    MoreButtonFunction.Manager.handleMoreClick(context, recmdBean);
                }
            });
        } else {
            ll_more_container.setVisibility(INVISIBLE);
            ll_more_container.setClickable(false);
        }
        int len;
        // Entries beyond the slot count are dropped, and unused slots keep their layout state. For
        // example, 6 entries fill all 4 slots, while 2 entries fill slots 1 and 2 only.
        len = Math.min(recmdBean.getResults().getList().size(), itemIds.length);
        for (int index = 0; index < len; index++) {
            RelativeLayout rl = (RelativeLayout) ButterKnife.findById(view, itemIds[index]);
            ImageView poster = (ImageView) ButterKnife.findById(rl, R.id.nH);
            ImageView conner = (ImageView) ButterKnife.findById(rl, R.id.HP);
            TextView time = (TextView) ButterKnife.findById(rl, R.id.MY);
            TextView title = (TextView) ButterKnife.findById(rl, R.id.Nc);
            TextView sub_title = (TextView) ButterKnife.findById(rl, R.id.MI);
            // Slot index and list index match, so slot i shows entry i.
            final VideoInfoListResponse.RecmdListBean.ResultsBean.ListBean bean = recmdBean.getResults().getList().get(index);

            ImageView info3dImg = (ImageView) ButterKnife.findById(rl, R.id.lw);
            // The checker receives only the view, so the 3D flag goes in a keyed tag set just
            // before the call.
            info3dImg.setTag(R.integer.p, bean.getIs3D());
            PosterConnerMarkChecker.applyPanoramaMark(info3dImg);

            ImageUtils.displayPresetOne(poster, bean.getPosterfid());
            // The duration is scaled by 1000 before formatting, so 90 becomes 90000. A value of
            // zero or less hides the label and frees its space with GONE.
            if (bean.getDuration() > 0) {
                time.setVisibility(VISIBLE);
                time.setText(DateUtils.formatDuration(bean.getDuration() * 1000));
            } else
                time.setVisibility(GONE);
            title.setText(bean.getName());
            sub_title.setText(bean.getDescription());

            // The corner mark uses the same tag hand-off, through the plain tag.
            conner.setTag(bean.getConnerMark());
            PosterConnerMarkChecker.applyPosterMark(conner);
            // A fresh final value is made each iteration, so each listener reports its own 1-based
            // slot: the first slot reports 1.
            final int position = index + 1;
            poster.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PosterFunction.Manager.handlePosterClick(context, bean);
                    // "004" reports only reportAppRecmdPosterGameCenter, and "003" goes to DEFAULT_MODULE. Other
                    // remarks use TYPE_FOUR_MODULE only for type 4 with a blank link. The module
                    // code is 4.
                    if ("004".equals(bean.getRemark())) {
                        StatisticsHelperDfsj.getInstance().reportAppRecmdPosterGameCenter();
                    } else if (!"003".equals(bean.getRemark())) {
                        if (TextUtils.isEmpty(bean.getLink().trim()) && bean.getType() == 4) {
                            StatisticsHelperDfsj.getInstance().reportRecommendEvent(channel.id, channel.name, 4, position, bean.getRid() + "", StatisticsModuleId.TYPE_FOUR_MODULE, bean.getName());
                        } else
                            StatisticsHelperDfsj.getInstance().reportRecommendEvent(channel.id, channel.name, 4, position, bean.getRid() + "", StatisticsModuleId.DEFAULT_MODULE, bean.getName());
                    } else
                        StatisticsHelperDfsj.getInstance().reportRecommendEvent(channel.id, channel.name, 4, position, bean.getRid() + "", StatisticsModuleId.DEFAULT_MODULE, bean.getName());
                }
            });
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void setItems(Object[] data) {
        recmdBean = (VideoInfoListResponse.RecmdListBean) data[0];
        channel = (Channel) data[1];
        // Only the first call builds the view; later calls replace the stored fields without
        // redrawing.
        loadOnce();
    }

    @Override
    public void clearView() {

    }
}
