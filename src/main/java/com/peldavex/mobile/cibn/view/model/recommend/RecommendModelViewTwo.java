/*
 * Renders one recommend block with a title, an optional "more" link and up to five poster cells,
 * all filled from a recommend bean and a channel. setItems stores the bean and the channel and
 * then calls loadOnce, and setView reads both, so setItems must run first. setView fills each
 * poster cell's image, duration, name, intro and corner marks. It also attaches click handlers
 * that open the poster and report a statistics event keyed to the channel and to the poster's
 * 1-based position.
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

public class RecommendModelViewTwo extends RecommendModelView {


    @BindView(R.id.tv_model_title)
    TextView tv_model_title;
    @BindView(R.id.ll_more_container)
    LinearLayout ll_more_container;
    /**
     * Ids of the five poster cells in display order. The array length caps how many list entries
     * are shown.
     */
    private static final int[] POSTER_LAYOUT_IDS = new int[]{
            R.id.poster_container_1,
            R.id.poster_container_2,
            R.id.poster_container_3,
            R.id.poster_container_4,
            R.id.poster_container_5,
    };

    /**
     * Set by setItems. setView reads it, and so do the click handlers, which read the field when
     * the click happens.
     */
    VideoInfoListResponse.RecmdListBean recmdBean;
    Channel channel;

    /**
     * The loading and empty state hooks do nothing for this block.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showEmpty() {
    }

    public RecommendModelViewTwo(Context context) {
        this(context, null);
    }

    public RecommendModelViewTwo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendModelViewTwo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        // Inflating with this view as the root attaches the layout's children to it, so the
        // returned view is this view itself.
        return LayoutInflater.from(context).inflate(R.layout.view_recommend_model_two, this);
    }

    @Override
    public void setView(View view) {
        super.setView(view);

        tv_model_title.setText(recmdBean.getName());
        // A moreType above zero shows the "more" link. Zero or below hides it while keeping its
        // space (INVISIBLE, not GONE) and turns off clicks.
        if (recmdBean.getMoreType() > 0) {
            ll_more_container.setVisibility(VISIBLE);
            ll_more_container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the channel id and the bean id as strings, then hands the bean to
                    // the more-click handler.
                    StatisticsHelperDfsj.getInstance().reportHomepageHomeMoreWithName(String.valueOf(channel.id),String.valueOf(recmdBean.getId()));
                    MoreButtonFunction.Manager.handleMoreClick(context,recmdBean);
                }
            });
        } else {
            ll_more_container.setVisibility(INVISIBLE);
            ll_more_container.setClickable(false);
        }
        //set recommend posters
        int postersCount = Math.min(recmdBean.getResults().getList().size(), POSTER_LAYOUT_IDS.length);
        // postersCount is the smaller of the list size and five. A list of 8 fills all five cells.
        // A list of 3 fills cells 1 to 3 and leaves cells 4 and 5 as they were.
        for (int i = 0; i < postersCount; i++) {


            RelativeLayout posterRLayout = ButterKnife.findById(view, POSTER_LAYOUT_IDS[i]);
            ImageView iv_poster = ButterKnife.findById(posterRLayout, R.id.iv_poster);
            ImageView iv_vip_icon = ButterKnife.findById(posterRLayout, R.id.iv_vip_icon);
            ImageView iv_new_icon = ButterKnife.findById(posterRLayout, R.id.iv_new_icon);
            TextView tv_poster_duration = ButterKnife.findById(posterRLayout, R.id.tv_poster_duration);
            TextView tv_post_name = ButterKnife.findById(posterRLayout, R.id.tv_poster_name);
            TextView tv_poster_intro = ButterKnife.findById(posterRLayout, R.id.tv_poster_intro);
            final VideoInfoListResponse.RecmdListBean.ResultsBean.ListBean bean = recmdBean.getResults().getList().get(i);
            ImageView poster_3d_icon = ButterKnife.findById(posterRLayout, R.id.iv_poster_3d_icon);
            // Stores the bean's 3D flag under the tag_is_3d key before the panorama mark is
            // applied to this icon.
            poster_3d_icon.setTag(R.integer.tag_is_3d, bean.getIs3D());
            PosterConnerMarkChecker.applyPanoramaMark(poster_3d_icon);
            // The first poster is loaded with display and every later one with displayPresetOne.
            if (i == 0) {
                ImageUtils.display(iv_poster, bean.getPosterfid());
            } else {
                ImageUtils.displayPresetOne(iv_poster, bean.getPosterfid());
            }

            // The duration is multiplied by 1000 before formatting, so 90 is passed as 90000. Zero
            // or a negative value hides the label.
            if (bean.getDuration() > 0) {
                tv_poster_duration.setVisibility(VISIBLE);
                tv_poster_duration.setText(DateUtils.formatDuration(bean.getDuration() * 1000));
            } else {
                tv_poster_duration.setVisibility(GONE);
            }
            tv_post_name.setText(bean.getName());
            tv_poster_intro.setText(bean.getDescription());
            // The corner mark is stored as the icon's tag before applyPosterMark runs on that
            // icon.
            iv_vip_icon.setTag(bean.getConnerMark());
            PosterConnerMarkChecker.applyPosterMark(iv_vip_icon);
            // Reports are 1-based: cell index 0 is reported as position 1.
            final int position = i+1;
            iv_poster.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PosterFunction.Manager.handlePosterClick(context, bean);
                    // Remark "004" reports the game center. Otherwise, a remark other than "003"
                    // with a blank trimmed link and type 4 reports POSTER_WITHOUT_LINK. Every
                    // other case reports POSTER.
                    if ("004".equals(bean.getRemark())){
                        StatisticsHelperDfsj.getInstance().reportAppRecmdPosterGameCenter();
                    }else if (!"003".equals(bean.getRemark())
                            && TextUtils.isEmpty(bean.getLink().trim())
                            &&bean.getType() == 4){
                        StatisticsHelperDfsj.getInstance().reportRecommendEvent(channel.id,channel.name,5,position,bean.getRid() + "",StatisticsModuleId.POSTER_WITHOUT_LINK,bean.getName());
                    }else {
                        StatisticsHelperDfsj.getInstance().reportRecommendEvent(channel.id,channel.name,5,position,bean.getRid() + "",StatisticsModuleId.POSTER,bean.getName());
                    }
                }
            });
        }
    }

    /**
     * Nothing is cleared here: the cells keep their content until the next setView.
     */
    @Override
    public void clearView() {
    }

    @Override
    public void setItems(Object[] items) {
        // items[0] must be the recommend bean and items[1] the channel. A wrong type throws
        // ClassCastException before loadOnce is reached.
        recmdBean = (VideoInfoListResponse.RecmdListBean) items[0];
        channel = (Channel) items[1];
        loadOnce();
    }
}
