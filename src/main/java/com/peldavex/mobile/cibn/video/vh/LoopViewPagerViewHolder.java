/*
 * Shows a looping banner of recommended entries from one recommendation group, with a title and
 * description line under it that follows the selected page. bind casts the group and copies each
 * entry into a BannerInfo for the pager. It then installs a loader that fills each page view with
 * a poster, a corner mark and a 3D mark, and a page listener that rewrites the text. bind also
 * stores the group and channel, which onBannerClick later uses to open the tapped entry and report
 * a statistics event, so bind has to run before any click is handled.
 */
package com.peldavex.mobile.cibn.video.vh;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalredor.viewpager.LoopViewPagerContainer;
import com.jalredor.viewpager.listener.OnBannerItemClickListener;
import com.jalredor.viewpager.listener.OnDefaultViewLoader;
import com.jalredor.viewpager.modle.BannerInfo;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.modelview.VideoInfoListResponse;
import com.peldavex.mobile.cibn.beans.modelview.VideoInfoListResponse.RecmdListBean;
import com.peldavex.mobile.cibn.beans.modelview.VideoInfoListResponse.RecmdListBean.ResultsBean.ListBean;
import com.peldavex.mobile.cibn.beans.response.Channel;
import com.peldavex.mobile.cibn.common.swipeback.SwipeBackListener;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;
import com.peldavex.mobile.cibn.statistics.StatisticsModuleId;
import com.peldavex.mobile.cibn.util.PosterConnerMarkChecker;
import com.peldavex.mobile.cibn.view.base.PosterFunction;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class LoopViewPagerViewHolder extends RecyclerView.ViewHolder implements OnBannerItemClickListener {
    private static final String TAG = "LoopViewPagerViewHolder";
    /**
     * Looping pager that owns the page views; bind gives it the banner data, the view loader and
     * both listeners.
     */
    LoopViewPagerContainer bannerContainer;

    TextView titleView, descView;

    Context context;
    Channel channel;
    /**
     * Kept from the latest bind so a click position can be mapped back to the full ListBean, not
     * only to its BannerInfo copy.
     */
    VideoInfoListResponse.RecmdListBean recmdBean;
    SwipeBackListener swipeBackListener;

    public LoopViewPagerViewHolder(View itemView, SwipeBackListener swipeBackListener) {
        super(itemView);
        initViews();
        this.swipeBackListener = swipeBackListener;
    }

    private void initViews() {
        context = itemView.getContext();
        bannerContainer = (LoopViewPagerContainer) itemView.findViewById(R.id.Qe);
        titleView = (TextView) itemView.findViewById(R.id.Nc);
        descView = (TextView) itemView.findViewById(R.id.MI);

    }

    public void bind(Object object, Channel channel) {

        // The object has to be a RecmdListBean whose result list holds at least one entry, because
        // entry 0 fills the text before any page is selected.
        recmdBean = (RecmdListBean) object;
        this.channel = channel;
        ArrayList<BannerInfo> bannerInfo = new ArrayList<>();
        final List<ListBean> beans = recmdBean.getResults().getList();
        // 设置第一个title和desc
        titleView.setText(beans.get(0).getName());
        descView.setText(beans.get(0).getDescription());
        for (ListBean bean : beans) {
            // Only the poster, name, corner mark and 3D flag are copied; description and link stay
            // in the ListBean and are read back through beans or recmdBean.
            bannerInfo.add(new BannerInfo(bean.getPosterfid(), bean.getName(), bean.getConnerMark(), bean.getIs3D()));
        }

        // 自定义View类型 ViewPager
        bannerContainer.setViewLoader(new OnDefaultViewLoader() {
            @Override
            public void loadView(View view, Object info) {
                // The pager hands each page over as a plain Object, so every field is read through
                // a BannerInfo cast.
                ImageUtils.display((ImageView) view.findViewById(R.id.im), ((BannerInfo) info).poster.toString());

                TextView cornerMarkView = (TextView) view.findViewById(R.id.in);
                // The checker receives only the view, so the corner mark travels as the view tag
                // and has to be set before the checker runs.
                cornerMarkView.setTag(((BannerInfo) info).connerMark);
                PosterConnerMarkChecker.applyPosterMark(cornerMarkView);

                ImageView threDMarkView = (ImageView) view.findViewById(R.id.io);
                // The 3D flag is stored under a keyed tag and goes to the checker the same way as
                // the corner mark.
                threDMarkView.setTag(R.integer.p, ((BannerInfo) info).is3D);
                PosterConnerMarkChecker.applyPanoramaMark(threDMarkView);
            }
        });
        // 设置点击监听
        bannerContainer.setOnBannerItemClickListener(this);
        bannerContainer.setBannerData(bannerInfo);
        // Captured together with beans so the page listener can wrap positions; with 3 entries,
        // page 7 maps to 7 % 3 = 1, the second entry.
        final int size = beans.size();
        bannerContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // the looping pager reports positions beyond the list size
                position = position % size;
                titleView.setText(beans.get(position).getName());
                descView.setText(beans.get(position).getDescription());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onBannerClick(int position, ArrayList<BannerInfo> banner) {
        // The position indexes the list read from recmdBean, which is the order in which bind
        // built the banner data.
        ListBean listBean = recmdBean.getResults().getList().get(position);
        // Navigation runs before any report, so the tap opens the entry whichever report branch
        // follows.
        PosterFunction.Manager.handlePosterClick(context, listBean);

        // An item with a non-null, non-blank link reports a banner event, other items report
        // recommend events; both pass position + 1, so the first banner reports 1.
        if (!(listBean.getLink() == null) && !"".equals(listBean.getLink().trim())) {
            StatisticsHelperDfsj.getInstance().reportBannerEvent(Eyes3DApplication.getAppContext(), channel.id, channel.name, position + 1, null, "12", listBean.getLink());
        } else {
            // Without a link, remark "004" gets its own report. Remark "003" always falls through
            // to DEFAULT_ITEM, and any other remark selects TYPE_FOUR_ITEM only for type 4.
            // Example: remark "003" with type 4 reports DEFAULT_ITEM.
            if ("004".equals(listBean.getRemark())) {
                StatisticsHelperDfsj.getInstance().reportAppRecmdPosterGameCenter();
            } else if((!"003".equals(listBean.getRemark())) && listBean.getType() == 4) {
                StatisticsHelperDfsj.getInstance().reportRecommendEvent(channel.id, channel.name,
                        1, position + 1, listBean.getRid() + "", StatisticsModuleId.TYPE_FOUR_ITEM, listBean.getName());
            } else {
                StatisticsHelperDfsj.getInstance().reportRecommendEvent(channel.id, channel.name,
                        1, position + 1, listBean.getRid() + "", StatisticsModuleId.DEFAULT_ITEM, listBean.getName());
            }
        }
    }
}
