/*
 * Shows one recommendation block as a looping banner pager with a block title, the current
 * banner's name and description, a row of dot indicators and an optional more button. bind casts
 * the data to RecmdListBean, turns each list entry into a BannerInfo in the same order, and
 * installs a loader that draws each page's poster, corner mark and panorama mark. When a page is
 * selected, its position is reduced modulo the entry count to update the texts and the lit dot. A
 * banner click opens the poster and reports a statistics event chosen by the entry's link and
 * remark.
 */
package com.peldavex.mobile.cibn.video.vh;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalredor.viewpager.LoopViewPagerContainer;
import com.jalredor.viewpager.listener.OnBannerItemClickListener;
import com.jalredor.viewpager.listener.OnDefaultViewLoader;
import com.jalredor.viewpager.modle.BannerInfo;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.modelview.VideoInfoListResponse;
import com.peldavex.mobile.cibn.beans.response.Channel;
import com.peldavex.mobile.cibn.common.swipeback.SwipeBackListener;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;
import com.peldavex.mobile.cibn.statistics.StatisticsModuleId;
import com.peldavex.mobile.cibn.util.PosterConnerMarkChecker;
import com.peldavex.mobile.cibn.view.base.MoreButtonFunction;
import com.peldavex.mobile.cibn.view.base.PosterFunction;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class LoopViewPagerOneViewHolder extends RecyclerView.ViewHolder implements OnBannerItemClickListener {

    private static final String TAG = "LoopViewPagerOneViewHolder";

    Context context;

    LoopViewPagerContainer bannerPager;
    TextView titleView, nameView, descView;
    LinearLayout indicatorLayout,moreLayout;
    Channel channel;
    /**
     * Block from the latest bind; banner and more-button clicks read it, so a recycled holder acts
     * on its current block.
     */
    VideoInfoListResponse.RecmdListBean recmd;
    SwipeBackListener swipeBackListener;

    /**
     * Views are looked up once here and reused on every bind.
     */
    public LoopViewPagerOneViewHolder(View itemView,SwipeBackListener swipeBackListener) {
        super(itemView);
        context = itemView.getContext();

        bannerPager = (LoopViewPagerContainer) itemView.findViewById(R.id.Qe);
        titleView = (TextView) itemView.findViewById(R.id.JV);
        nameView = (TextView) itemView.findViewById(R.id.Nc);
        descView = (TextView) itemView.findViewById(R.id.MI);
        indicatorLayout = (LinearLayout) itemView.findViewById(R.id.yF);
        moreLayout= (LinearLayout) itemView.findViewById(R.id.qR);
        this.swipeBackListener=swipeBackListener;
    }

    /**
     * Expects a RecmdListBean whose list has at least one entry, since entry 0 fills the texts
     * before any page is selected.
     */
    public void bind(Object object, Channel channel) {
        this.recmd = (VideoInfoListResponse.RecmdListBean) object;
        this.channel = channel;
        // Runs after recmd is assigned, because it reads the new block's moreType and id.
        updateMoreButton();

        ArrayList<BannerInfo> banners = new ArrayList<>();
        final List<VideoInfoListResponse.RecmdListBean.ResultsBean.ListBean> beans = recmd.getResults().getList();
        titleView.setText(recmd.getName());
        nameView.setText(beans.get(0).getName());
        descView.setText(beans.get(0).getDescription());

        for (VideoInfoListResponse.RecmdListBean.ResultsBean.ListBean bean : beans) {
            // Banner order matches list order, so a banner index is also a list index.
            banners.add(new BannerInfo(bean.getPosterfid(), bean.getName(),bean.getConnerMark(),bean.getIs3D()));
        }

        bannerPager.setViewLoader(new OnDefaultViewLoader() {
            @Override
            public void loadView(View view, Object info) {
                ImageUtils.display((ImageView) view.findViewById(R.id.im),((BannerInfo) info).image.toString());
                TextView textView= (TextView) view.findViewById(R.id.in);
                // The corner mark goes on the text view as its tag before the checker is applied
                // to that view; the 3D flag below is set the same way under a keyed tag.
                textView.setTag(((BannerInfo) info).connerMark);
                PosterConnerMarkChecker.applyPosterMark(textView);
                ImageView vrImageView= (ImageView) view.findViewById(R.id.io);
                vrImageView.setTag(R.integer.p,((BannerInfo) info).is3D);
                PosterConnerMarkChecker.applyPanoramaMark(vrImageView);
            }
        });

        bannerPager.setOnBannerItemClickListener(this);

        final int size = beans.size();
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Folds the pager position into the list range: with 3 entries, position 7 gives 7
                // % 3 = 1, the second entry.
                int i = position % size;
                nameView.setText(beans.get(i).getName());
                descView.setText(beans.get(i).getDescription());
                selectIndicator(i);
                if(swipeBackListener!=null) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        bannerPager.setBanners(banners);
        // Dots are rebuilt to match the banner count and the first is lit, in line with the texts
        // set from entry 0.
        addIndicators(banners.size());
        selectIndicator(0);
    }

    @Override
    public void onBannerClick(int position, ArrayList<BannerInfo> list) {
        VideoInfoListResponse.RecmdListBean.ResultsBean.ListBean bean = recmd.getResults().getList().get(position);
        PosterFunction.Manager.handlePosterClick(context,bean);

        //点击统计
        if (!TextUtils.isEmpty(bean.getLink())&&!"".equals(bean.getLink().trim())){
            StatisticsHelperDfsj.getInstance().reportBannerEvent(Eyes3DApplication.getAppContext(), channel.id,channel.name, position+1,null,"12", bean.getLink());
        }else if("004".equals(bean.getRemark())){
            StatisticsHelperDfsj.getInstance().reportAppRecmdPosterGameCenter();
        }else if(!"003".equals(bean.getRemark())&&bean.getType()==4){
            StatisticsHelperDfsj.getInstance().reportRecommendEvent( channel.id,channel.name,2, position+1,bean.getRid() + "", StatisticsModuleId.TOPIC_MODULE,bean.getName());
        }else {
            StatisticsHelperDfsj.getInstance().reportRecommendEvent( channel.id,channel.name, 2,position+1,bean.getRid() + "",StatisticsModuleId.DEFAULT_MODULE,bean.getName());
        }
    }

    /**
     * 轮播图的指示器个数
     *
     * @param num 指示器数量
     */
    private void addIndicators(int num) {
        // Old dots are removed first so rebinding a recycled holder does not stack them. Each dot
        // is a square of one dimension, with that same size as its right margin except the last:
        // for 3 dots, the first two get the gap and the third none.
        if (indicatorLayout.getChildCount() > 0)
            indicatorLayout.removeAllViews();

        int margin = context.getResources().getDimensionPixelSize(R.dimen.rG);
        for (int i = 0; i < num; i++) {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(margin, margin);
            if (i != num - 1) {
                params.setMargins(0, 0, margin, 0);
            } else {
                params.setMargins(0, 0, 0, 0);
            }
            textView.setLayoutParams(params);
            textView.setBackgroundResource(R.drawable.kA);
            indicatorLayout.addView(textView);
        }
    }

    /**
     * 轮播图指示器高亮
     *
     * @param position 高亮的指示器位置
     */
    public void selectIndicator(int position) {
        // A position outside the child range lights no dot.
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            indicatorLayout.getChildAt(i).setBackgroundResource(i == position ? R.drawable.kD : R.drawable.kA);
        }
    }

    /**
     * 设置更多按钮
     */
    private void updateMoreButton() {
        // When moreType is not positive the listener is cleared too, so a recycled holder does not
        // keep the previous block's click handler.
        if(recmd.getMoreType()>0){
            moreLayout.setVisibility(View.VISIBLE);
            moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the channel and block ids as strings before handing the block to the
                    // more-button handler.
                    StatisticsHelperDfsj.getInstance().reportHomepageHomeMoreWithName(String.valueOf(channel.id),String.valueOf(recmd.getId()));
                    MoreButtonFunction.Manager.handleMoreClick(context,recmd);
                }
            });
        }else {
            moreLayout.setVisibility(View.GONE);
            moreLayout.setOnClickListener(null);
        }
    }
}
