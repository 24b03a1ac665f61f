/*
 * Shows a recommend block as a looping banner carousel, with a title and subtitle that follow the
 * selected page. setItems stores the block bean and its Channel, then calls loadOnce. setView
 * builds one BannerInfo per list entry, wires the page loader and the click and page listeners,
 * and starts the loop. A banner click opens the poster through PosterFunction and sends a
 * statistics report whose kind depends on the entry's link, remark and type.
 */
package com.peldavex.mobile.cibn.view.model.recommend;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
import com.peldavex.mobile.cibn.view.base.PosterFunction;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommend page banner model view.
 */
public class LoopViewPagerModelView extends RecommendModelView implements OnBannerItemClickListener {

    /**
     * These fields are filled by ButterKnife binding against the inflated layout, and they stay
     * null until that binding runs.
     */
    @BindView(R.id.Qe)
    LoopViewPagerContainer vp_container;
    @BindView(R.id.Nc)
    TextView tv_title;
    @BindView(R.id.MI)
    TextView tv_sub_title;

    // data
    private VideoInfoListResponse.RecmdListBean recmdBean;
    /**
     * Supplies the channel id and name for the banner and recommend reports; it is set in
     * setItems.
     */
    private Channel channel;

    public LoopViewPagerModelView(Context context) {
        this(context, null);
    }

    public LoopViewPagerModelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopViewPagerModelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        // Inflating with this view as the root attaches the layout here, so the returned View is
        // this view itself.
        return LayoutInflater.from(context).inflate(R.layout.fS, this);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        ArrayList<BannerInfo> banners = new ArrayList<>();
        final List<VideoInfoListResponse.RecmdListBean.ResultsBean.ListBean> beans = recmdBean.getResults().getList();
        // The first entry seeds the title and subtitle, so the list must hold at least one entry
        // or get(0) throws.
        tv_title.setText(beans.get(0).getName());
        tv_sub_title.setText(beans.get(0).getDescription());
        // Banners keep list order, so banner i matches beans.get(i); onBannerClick relies on this
        // when it indexes the list by position.
        for (VideoInfoListResponse.RecmdListBean.ResultsBean.ListBean bean : beans) {
            banners.add(new BannerInfo(bean.getPosterfid(), bean.getName(), bean.getConnerMark(), bean.getIs3D()));
        }
        // setup ui
        vp_container.setViewLoader(new OnDefaultViewLoader() {
            // Each page view looks up its poster image, corner label and panorama icon by id and
            // fills them from that page's BannerInfo.
            @Override
            public void loadView(View v, Object obj) {
                ImageUtils.display((ImageView) v.findViewById(R.id.im),((BannerInfo) obj).image.toString());
                final TextView tvCornerTag = (TextView) v.findViewById(R.id.in);
                // The corner mark is stored as the view's plain tag before applyPosterMark is
                // called on that view.
                tvCornerTag.setTag(((BannerInfo) obj).connerMark);
                PosterConnerMarkChecker.applyPosterMark(tvCornerTag);
                final ImageView vr180 = (ImageView) v.findViewById(R.id.io);
                // The 3D flag uses a keyed tag under R.integer.p, so it does not overwrite the
                // plain tag.
                vr180.setTag(R.integer.p, ((BannerInfo) obj).is3D);
                PosterConnerMarkChecker.applyPanoramaMark(vr180);
            }
        });
        vp_container.setOnBannerItemClickListener(this);
        vp_container.setBannerData(banners);
        vp_container.startLoop();
        vp_container.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // The size is captured once from beans, so the modulo below assumes the list does not
            // change after setup.
            final int size = beans.size();

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions from the looping pager can exceed the list size, and the remainder
                // maps them back; for example, with 3 entries, position 7 gives 7 % 3 = 1, the
                // second entry.
                int showPosition = position % size;
                tv_title.setText(beans.get(showPosition).getName());
                tv_sub_title.setText(beans.get(showPosition).getDescription());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void setItems(Object[] data) {
        // data must hold the RecmdListBean at index 0 and the Channel at index 1; other types fail
        // the casts with ClassCastException, and a shorter array throws.
        recmdBean = (VideoInfoListResponse.RecmdListBean) data[0];
        channel = (Channel) data[1];
        loadOnce();
    }

    @Override
    public void onBannerClick(int position, ArrayList<BannerInfo> data) {
        // position is used directly as a list index, which lines up because the banners were built
        // in list order.
        VideoInfoListResponse.RecmdListBean.ResultsBean.ListBean bean
                = recmdBean.getResults().getList().get(position);
        PosterFunction.Manager.handlePosterClick(context, bean);
        // Checks run in priority order: a non-blank link first, then remark 004, then remark 003,
        // then type 4. All reports pass the one-based position + 1.
        if (bean.getLink() != null && !bean.getLink().trim().equals("")) {
            StatisticsHelperDfsj.getInstance().reportBannerEvent(Eyes3DApplication.getAppContext(),
                    channel.id, channel.name, position + 1, null, "12", bean.getLink());
        } else if ("004".equals(bean.getRemark())) {
            StatisticsHelperDfsj.getInstance().reportAppRecmdPosterGameCenter();
        } else if ("003".equals(bean.getRemark())) {
            // The third argument is 1 in this view; LoopViewPagerModelViewOne passes 2 in the same
            // spot.
            StatisticsHelperDfsj.getInstance().reportRecommendEvent(channel.id, channel.name, 1,
                    position + 1, bean.getRid() + "", StatisticsModuleId.DEFAULT_MODULE, bean.getName());
        } else {
            // Type 4 entries are reported under TYPE_4_MODULE and all other types under
            // DEFAULT_MODULE; for example, a third banner of type 4 reports position 3 with
            // TYPE_4_MODULE.
            if (bean.getType() == 4) {
                StatisticsHelperDfsj.getInstance().reportRecommendEvent(channel.id, channel.name, 1,
                        position + 1, bean.getRid() + "", StatisticsModuleId.TYPE_4_MODULE, bean.getName());
            } else {
                StatisticsHelperDfsj.getInstance().reportRecommendEvent(channel.id, channel.name, 1,
                        position + 1, bean.getRid() + "", StatisticsModuleId.DEFAULT_MODULE, bean.getName());
            }
        }
    }
}
