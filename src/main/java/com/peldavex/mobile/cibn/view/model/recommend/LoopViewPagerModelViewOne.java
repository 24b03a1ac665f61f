/*
 * Shows a named recommend block as a banner carousel with dot indicators, a title and subtitle
 * that track the selected page, and an optional more button. setItems stores the block bean and
 * its Channel, then calls loadOnce. setView sets up the more button from the bean's more type,
 * then populateViews builds the banners, the page loader, the click and page listeners, and one
 * dot per banner. Page changes update the texts and move the highlighted dot, and banner clicks
 * open the poster and send a statistics report.
 */
package com.peldavex.mobile.cibn.view.model.recommend;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jalredor.viewpager.LoopViewPagerContainer;
import com.jalredor.viewpager.listener.OnBannerItemClickListener;
import com.jalredor.viewpager.listener.OnDefaultViewLoader;
import com.jalredor.viewpager.modle.BannerInfo;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.modelview.VideoInfoListResponse;
import com.peldavex.mobile.cibn.beans.response.Channel;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;
import com.peldavex.mobile.cibn.statistics.StatisticsModuleId;
import com.peldavex.mobile.cibn.util.PosterConnerMarkChecker;
import com.peldavex.mobile.cibn.view.base.MoreButtonFunction;
import com.peldavex.mobile.cibn.view.base.PosterFunction;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class LoopViewPagerModelViewOne
        extends RecommendModelView implements OnBannerItemClickListener {
    @BindView(R.id.Qe)
    LoopViewPagerContainer vp_container;
    @BindView(R.id.JV)
    TextView tv_name;
    @BindView(R.id.Nc)
    TextView tv_title;
    @BindView(R.id.MI)
    TextView tv_sub_title;
    @BindView(R.id.yF)
    LinearLayout point_container;
    /**
     * Shown only when the bean's more type is positive; its click listener is set again or cleared
     * on every setView.
     */
    @BindView(R.id.qR)
    LinearLayout ll_more_container;

    // data
    VideoInfoListResponse.RecmdListBean recmdBean;
    /**
     * Read by the more-button report and by every banner report except the game-center one.
     */
    Channel channel;

    public LoopViewPagerModelViewOne(Context context) {
        this(context, null);
    }

    public LoopViewPagerModelViewOne(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopViewPagerModelViewOne(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        // Attached with this view as the root, so the returned View is this view.
        return LayoutInflater.from(context).inflate(R.layout.fT, this);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        // set up the more button first, then populate views
        if (recmdBean.getMoreType() > 0) {
            ll_more_container.setVisibility(View.VISIBLE);
            // The listener reads channel and recmdBean when clicked, not when set, so it reports
            // whatever setItems stored last.
            ll_more_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // report
                    StatisticsHelperDfsj.getInstance().reportHomepageHomeMoreWithName(String.valueOf(channel.id),
                            String.valueOf(recmdBean.getId()));
                    // do
                    MoreButtonFunction.Manager.handleMoreClick(context, recmdBean);
                }
            });
        } else {
            ll_more_container.setVisibility(View.GONE);
            ll_more_container.setOnClickListener(null);
        }
        populateViews();
    }

    private void populateViews() {
        ArrayList<BannerInfo> banners = new ArrayList<>();
        // The list must be non-empty, because entry 0 fills the title and subtitle.
        final List<VideoInfoListResponse.RecmdListBean.ResultsBean.ListBean> beans = recmdBean.getResults().getList();
        // tv_name shows the block's own name, while tv_title and tv_sub_title show the current
        // entry.
        tv_name.setText(recmdBean.getName());
        tv_title.setText(beans.get(0).getName());
        tv_sub_title.setText(beans.get(0).getDescription());
        for (VideoInfoListResponse.RecmdListBean.ResultsBean.ListBean bean : beans) {
            banners.add(new BannerInfo(bean.getPosterfid(), bean.getName(), bean.getConnerMark(), bean.getIs3D()));
        }
        // setup ui
        vp_container.setViewLoader(new OnDefaultViewLoader() {
            @Override
            public void loadView(View v, Object obj) {
                ImageUtils.display((ImageView) v.findViewById(R.id.im), ((BannerInfo) obj).image.toString());
                final TextView tvCornerTag = (TextView) v.findViewById(R.id.in);
                tvCornerTag.setTag(((BannerInfo) obj).connerMark);
                PosterConnerMarkChecker.applyPosterMark(tvCornerTag);
                final ImageView vr180 = (ImageView) v.findViewById(R.id.io);
                vr180.setTag(R.integer.p, ((BannerInfo) obj).is3D);
                PosterConnerMarkChecker.applyPanoramaMark(vr180);
            }
        });
        vp_container.setOnBannerItemClickListener(this);
        vp_container.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Captured once at setup, so the modulo below assumes the list keeps this size.
            final int size = beans.size();

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Looping positions wrap by the list size; for example, with 4 entries, position 9
                // gives 9 % 4 = 1, so the second title and dot are shown.
                int showPosition = position % size;
                tv_title.setText(beans.get(showPosition).getName());
                tv_sub_title.setText(beans.get(showPosition).getDescription());
                // 选中相应指示点
                selectPoint(showPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Banner data is set after both listeners are attached, and the dots are then rebuilt to
        // match the banner count.
        vp_container.setBannerData(banners);
        // setup ui
        createPointIndicators(banners.size());
        // Dot 0 is highlighted to match the title and subtitle already taken from entry 0.
        selectPoint(0);
    }

    @Override
    public void setItems(Object[] data) {
        // Expects the RecmdListBean at index 0 and the Channel at index 1; both are stored before
        // loadOnce is called.
        recmdBean = (VideoInfoListResponse.RecmdListBean) data[0];
        channel = (Channel) data[1];
        loadOnce();
    }

    @Override
    public void onBannerClick(int position, ArrayList<BannerInfo> data) {
        // position is used directly as a list index, which matches because the banners were added
        // in list order.
        VideoInfoListResponse.RecmdListBean.ResultsBean.ListBean bean = recmdBean.getResults().getList().get(position);
        PosterFunction.Manager.handlePosterClick(context, bean);
        if (bean.getLink() != null && !bean.getLink().trim().equals("")) {
            StatisticsHelperDfsj.getInstance().reportBannerEvent(Eyes3DApplication.getAppContext(),
                    channel.id, channel.name, position + 1, null, "12",
                    bean.getLink());
        } else if ("004".equals(bean.getRemark())) {
            StatisticsHelperDfsj.getInstance().reportAppRecmdPosterGameCenter();
        } else if ("003".equals(bean.getRemark())) {
            // The third argument is 2 here, where LoopViewPagerModelView passes 1; the branch
            // order of link, remark 004, remark 003 and then type 4 is the same.
            StatisticsHelperDfsj.getInstance().reportRecommendEvent(channel.id, channel.name, 2,
                    position + 1, bean.getRid() + "", StatisticsModuleId.DEFAULT_MODULE, bean.getName());
        } else {
            if (bean.getType() == 4) {
                StatisticsHelperDfsj.getInstance().reportRecommendEvent(channel.id, channel.name, 2,
                        position + 1, bean.getRid() + "", StatisticsModuleId.TYPE_4_MODULE, bean.getName());
            } else {
                StatisticsHelperDfsj.getInstance().reportRecommendEvent(channel.id, channel.name, 2,
                        position + 1, bean.getRid() + "", StatisticsModuleId.DEFAULT_MODULE, bean.getName());
            }
        }
    }

    /**
     * 创建指示点
     */
    private void createPointIndicators(int num) {
        // 移除所有组件
        if (point_container.getChildCount() > 0)
            point_container.removeAllViews();
        // 根据数量重新创建
        int pointSize = getResources().getDimensionPixelSize(R.dimen.rG);
        // This runs after the old dots are removed, so the container ends with exactly num dots; a
        // num of 0 leaves it empty.
        for (int i = 0; i < num; i++) {
            TextView point = new TextView(getContext());
            point.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(pointSize, pointSize);
            // Every dot except the last gets a right margin of one dot width; for example, 3 dots
            // of size p take 3p plus 2p of gaps, 5p in all.
            if (i != num - 1) {
                params.setMargins(0, 0, pointSize, 0);
            } else {
                params.setMargins(0, 0, 0, 0);
            }
            point.setLayoutParams(params);
            // All dots start with the unselected drawable, and selectPoint applies the selected
            // one.
            point.setBackgroundResource(R.drawable.kA);
            point_container.addView(point);
        }
    }

    /**
     * 选择某个点
     */
    public void selectPoint(int position) {
        // Walks every dot and gives only the one at position the selected drawable; a position
        // outside 0 to count-1 leaves all dots unselected.
        for (int i = 0; i < point_container.getChildCount(); i++) {
            point_container.getChildAt(i).setBackgroundResource(i == position
                    ? R.drawable.kD : R.drawable.kA);
        }
    }
}
