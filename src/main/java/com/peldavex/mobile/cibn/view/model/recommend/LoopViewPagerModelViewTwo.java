/*
 * Shows a recommend block as a looping pager of posters, with a heading and a title and subtitle
 * that follow the selected page. setItems stores the block and its channel, then loadOnce inflates
 * the layout and runs setView once. setView binds the views, turns each list entry into a
 * BannerInfo in list order, installs the item binder and the click and page listeners, and hands
 * the banners to the container. Because banners keep list order, a banner index is also an index
 * into recmdBean's list, and onBannerClick uses it that way.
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
 * Acts as its own banner click listener, registered on the container in setView.
 */
public class LoopViewPagerModelViewTwo extends RecommendModelView implements OnBannerItemClickListener {
    @BindView(R.id.Qe)
    LoopViewPagerContainer vp_container;
    @BindView(R.id.Kc)
    TextView tv_name;
    @BindView(R.id.Nc)
    TextView tv_title;
    @BindView(R.id.MI)
    TextView tv_sub_title;
    /**
     * Set by setItems before loadOnce, and read by setView and onBannerClick, so setItems must run
     * first.
     */
    private VideoInfoListResponse.RecmdListBean recmdBean;
    /**
     * Supplies the id and name for every statistics report from a banner click.
     */
    private Channel channel;

    public LoopViewPagerModelViewTwo(Context context) {
        this(context, null);
    }

    public LoopViewPagerModelViewTwo(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopViewPagerModelViewTwo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public View getView() {
        // Passing this as root attaches the layout to this view and returns this, so the view
        // handed to setView is this view itself.
        return LayoutInflater.from(context).inflate(R.layout.fU, this);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        ArrayList<BannerInfo> infoList = new ArrayList<>();
        // The list needs at least one entry, since index 0 fills the title and subtitle before any
        // page is selected.
        final List<VideoInfoListResponse.RecmdListBean.ResultsBean.ListBean> beans = recmdBean.getResults().getList();
        tv_name.setText((recmdBean.getName()));
        tv_title.setText(beans.get(0).getName());
        tv_sub_title.setText(beans.get(0).getDescription());
        // One BannerInfo per entry in the same order, so banner i maps to beans.get(i).
        for (VideoInfoListResponse.RecmdListBean.ResultsBean.ListBean bean : beans) {
            BannerInfo bannerInfo = new BannerInfo(bean.getPosterfid2(), bean.getName(), bean.getConnerMark(), bean.getIs3D());
            infoList.add(bannerInfo);
        }
        // The container calls this for each page view, and data is that page's BannerInfo.
        vp_container.setViewLoader(new OnDefaultViewLoader() {
            @Override
            public void bindItem(View v, Object data) {
                ImageView img = (ImageView) v.findViewById(R.id.im);
                ImageUtils.displayPresetTwo(img, ((BannerInfo) data).image.toString());
                TextView conner = (TextView) v.findViewById(R.id.in);
                // The checker receives only the view, so the corner mark value is handed over in
                // the tag, set just before the call.
                conner.setTag(((BannerInfo) data).connerMark);
                PosterConnerMarkChecker.applyPosterMark(conner);

                ImageView info3dImg = (ImageView) v.findViewById(R.id.io);
                // The 3D flag uses the same hand-off, stored under a keyed tag.
                info3dImg.setTag(R.integer.p, ((BannerInfo) data).is3D);
                PosterConnerMarkChecker.applyPanoramaMark(info3dImg);
            }
        });
        vp_container.setOnBannerItemClickListener(this);
        vp_container.setBannerInfos(infoList);
        final int size = beans.size();
        vp_container.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The modulo folds any pager position back into the list, so with 3 entries
                // position 7 gives 7 % 3 = 1, the second entry.
                int pos = position % size;
                tv_title.setText(beans.get(pos).getName());
                tv_sub_title.setText(beans.get(pos).getDescription());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void setItems(Object[] data) {
        // data[0] must be the recommend block and data[1] its Channel. Only the first call builds
        // the view, and later calls replace the fields that clicks read without redrawing.
        recmdBean = (VideoInfoListResponse.RecmdListBean) data[0];
        channel = (Channel) data[1];
        loadOnce();
    }

    @Override
    public void onBannerClick(int position, ArrayList<BannerInfo> bannerInfos) {
        // position is used directly as a list index, which relies on the banners being built in
        // list order.
        VideoInfoListResponse.RecmdListBean.ResultsBean.ListBean bean = recmdBean.getResults().getList().get(position);
        PosterFunction.Manager.handlePosterClick(context, bean);
        // A non-blank link reports a banner event. Otherwise "004" reports only reportAppRecmdPosterGameCenter, and
        // any other remark reports a recommend event for module 3. TYPE_FOUR_MODULE is used only
        // for type 4 outside "003". Positions are reported 1-based.
        if (bean.getLink() != null && !"".equals(bean.getLink().trim())) {
            StatisticsHelperDfsj.getInstance().reportBannerEvent(Eyes3DApplication.getAppContext(), channel.id, channel.name, position + 1, null, "12", bean.getLink());
        } else {
            if ("004".equals(bean.getRemark())) {
                StatisticsHelperDfsj.getInstance().reportAppRecmdPosterGameCenter();
            } else if (!"003".equals(bean.getRemark())) {
                if (bean.getType() == 4) {
                    StatisticsHelperDfsj.getInstance().reportRecommendEvent(channel.id, channel.name, 3, position + 1, bean.getRid() + "", StatisticsModuleId.TYPE_FOUR_MODULE, bean.getName());
                } else {
                    StatisticsHelperDfsj.getInstance().reportRecommendEvent(channel.id, channel.name, 3, position + 1, bean.getRid() + "", StatisticsModuleId.DEFAULT_MODULE, bean.getName());
                }
            } else
                StatisticsHelperDfsj.getInstance().reportRecommendEvent(channel.id, channel.name, 3, position + 1, bean.getRid() + "", StatisticsModuleId.DEFAULT_MODULE, bean.getName());
        }
    }
}
