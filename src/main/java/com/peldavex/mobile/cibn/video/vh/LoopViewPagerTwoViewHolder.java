/*
 * Shows a recommendation block as a looping banner pager with a title and the current banner's
 * name and description, with no indicators or more button. bind builds one BannerInfo per list
 * entry from its posterfid2, sets a loader that draws each page through
 * ImageUtils.displayPresetTwo plus the corner and panorama marks, and on each page selection maps
 * the pager position back into the list by modulo. Banner clicks open the poster and report a
 * statistics event by the same link and remark rules as LoopViewPagerOneViewHolder, passing 3
 * where that holder passes 2.
 */
package com.peldavex.mobile.cibn.video.vh;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.peldavex.mobile.cibn.beans.response.Channel;
import com.peldavex.mobile.cibn.common.swipeback.SwipeBackListener;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;
import com.peldavex.mobile.cibn.statistics.StatisticsModuleId;
import com.peldavex.mobile.cibn.util.PosterConnerMarkChecker;
import com.peldavex.mobile.cibn.view.base.PosterFunction;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class LoopViewPagerTwoViewHolder extends RecyclerView.ViewHolder implements OnBannerItemClickListener {

    private static final String TAG = "LoopViewPagerTwoViewHolder";

    /**
     * Set by bind and read by onBannerClick, so a click refers to the most recently bound block.
     */
    private Channel channel;
    private VideoInfoListResponse.RecmdListBean recmd;
    LoopViewPagerContainer bannerPager;
    TextView titleView, nameView, descView;
    Context context;
    SwipeBackListener swipeBackListener;


    /**
     * Views are looked up once here and reused across binds.
     */
    public LoopViewPagerTwoViewHolder(View itemView,SwipeBackListener swipeBackListener) {
        super(itemView);
        context = itemView.getContext();

        bannerPager = (LoopViewPagerContainer) itemView.findViewById(R.id.Qe);
        titleView = (TextView) itemView.findViewById(R.id.Kc);
        nameView = (TextView) itemView.findViewById(R.id.Nc);
        descView = (TextView) itemView.findViewById(R.id.MI);
        this.swipeBackListener=swipeBackListener;
    }

    /**
     * Expects a RecmdListBean with at least one entry, since entry 0 fills the name and
     * description before any page is selected.
     */
    public void bind(Object dataItem, Channel channel) {
        this.recmd = ((VideoInfoListResponse.RecmdListBean) dataItem);
        this.channel = channel;

        ArrayList<BannerInfo> banners = new ArrayList<>();
        final List<VideoInfoListResponse.RecmdListBean.ResultsBean.ListBean> beans = recmd.getResults().getList();

        titleView.setText(recmd.getName());
        nameView.setText(beans.get(0).getName());
        descView.setText(beans.get(0).getDescription());
        for (VideoInfoListResponse.RecmdListBean.ResultsBean.ListBean bean : beans) {
            // Entries map to banners in list order, so a banner index is also a list index.
            banners.add(new BannerInfo(bean.getPosterfid2(), bean.getName(),bean.getConnerMark(),bean.getIs3D()));
        }
        bannerPager.setViewLoader(new OnDefaultViewLoader() {
            @Override
            public void loadView(View view, Object info) {
                ImageUtils.displayPresetTwo((ImageView) view.findViewById(R.id.im),((BannerInfo) info).image.toString());
                TextView textView= (TextView) view.findViewById(R.id.in);
                // The corner mark and the 3D flag are set as tags on their views before the
                // checker calls that apply them.
                textView.setTag(((BannerInfo) info).connerMark);
                PosterConnerMarkChecker.applyPosterMark(textView);
                ImageView vrImageView= (ImageView) view.findViewById(R.id.io);
                vrImageView.setTag(R.integer.p,((BannerInfo) info).is3D);
                PosterConnerMarkChecker.applyPanoramaMark(vrImageView);
            }
        });
        bannerPager.setOnBannerItemClickListener(this);
        bannerPager.setBanners(banners);
        final int size = beans.size();
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With 4 entries, pager position 9 gives 9 % 4 = 1, so the second entry's texts
                // are shown.
                int i = position % size;
                nameView.setText(beans.get(i).getName());
                descView.setText(beans.get(i).getDescription());
                if(swipeBackListener!=null) {
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onBannerClick(int position, ArrayList<BannerInfo> list) {
        // The click position indexes the bound list directly; it is not folded by modulo.
        VideoInfoListResponse.RecmdListBean.ResultsBean.ListBean bean = recmd.getResults().getList().get(position);
        PosterFunction.Manager.handlePosterClick(context,bean);

        //点击统计
        if (!TextUtils.isEmpty(bean.getLink())&&!"".equals(bean.getLink().trim())){
            StatisticsHelperDfsj.getInstance().reportBannerEvent(Eyes3DApplication.getAppContext(), channel.id,channel.name, position+1,null,"12", bean.getLink());
        }else if("004".equals(bean.getRemark())){
            StatisticsHelperDfsj.getInstance().reportAppRecmdPosterGameCenter();
        }else if(!"003".equals(bean.getRemark())&&bean.getType()==4){
            StatisticsHelperDfsj.getInstance().reportRecommendEvent( channel.id,channel.name,3, position+1,bean.getRid() + "", StatisticsModuleId.TOPIC_MODULE,bean.getName());
        }else {
            StatisticsHelperDfsj.getInstance().reportRecommendEvent( channel.id,channel.name, 3,position+1,bean.getRid() + "",StatisticsModuleId.DEFAULT_MODULE,bean.getName());
        }
    }
}
