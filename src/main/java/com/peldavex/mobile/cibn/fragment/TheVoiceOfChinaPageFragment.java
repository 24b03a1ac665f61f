/*
 * Builds a page from one presenter response in three parts: a looping banner, a row of teacher
 * posters, and a list of recommended columns. request asks the presenter for data. show then fills
 * the three parts from the same response, where the first column feeds the teacher row only if its
 * pattern is 2, and every column after the first feeds the list. bindData supplies the channel
 * that banner-click statistics report. bannerResult is shared by the page-change listener and the
 * click handler to map pager positions back to items.
 */
package com.peldavex.mobile.cibn.fragment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalredor.viewpager.LoopViewPagerContainer;
import com.jalredor.viewpager.listener.OnBannerItemClickListener;
import com.jalredor.viewpager.listener.OnDefaultViewLoader;
import com.jalredor.viewpager.modle.BannerInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.StarActivity;
import com.peldavex.mobile.cibn.adapter.VoiceChinaAdapter;
import com.peldavex.mobile.cibn.beans.MyBean;
import com.peldavex.mobile.cibn.beans.response.Channel;
import com.peldavex.mobile.cibn.beans.response.TheVoiceOfChinaBean;
import com.peldavex.mobile.cibn.contract.TheVoiceOfChinaContract;
import com.peldavex.mobile.cibn.fragment.impl.BaseFragment;
import com.peldavex.mobile.cibn.html.H5SkipUtils;
import com.peldavex.mobile.cibn.presenter.TheVoiceOfChinaPresenter;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;
import com.peldavex.mobile.cibn.statistics.StatisticsModuleId;
import com.peldavex.mobile.cibn.util.NetworkStatusHandler;
import com.peldavex.mobile.cibn.util.PosterConnerMarkChecker;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.view.CircleImageView;
import com.peldavex.mobile.cibn.view.MyListView;
import com.peldavex.mobile.cibn.view.base.PosterFunction;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class TheVoiceOfChinaPageFragment extends BaseFragment implements OnBannerItemClickListener, PullToRefreshBase.OnRefreshListener<ScrollView>, TheVoiceOfChinaContract.View {

    @BindView(R.id.Qe)
    LoopViewPagerContainer vp_container;
    @BindView(R.id.sI)
    MyListView lv_voice_page_recmd;
    @BindView(R.id.eb)
    LinearLayout container;
    @BindView(R.id.Nc)
    TextView tv_title;
    @BindView(R.id.rS)
    LinearLayout ll_voice_page_teacher_poster_container;
    @BindView(R.id.Fm)
    PullToRefreshScrollView sv_container;

    /**
     * Kept from the last show so page changes and banner clicks can look up the item at a
     * position.
     */
    List<TheVoiceOfChinaBean.TheVoiceOfChinaBeanResults> bannerResult;

    TheVoiceOfChinaContract.Presenter theVoiceOfChinaPresenter = new TheVoiceOfChinaPresenter(this);

    VoiceChinaAdapter voiceChinaAdapter;

    /**
     * Set through bindData and read when reporting a banner click, so bindData must run before a
     * banner can be tapped.
     */
    Channel channel;

    @Override
    public void init() {
        // Keeps the recommendation list from taking focus inside the scroll view.
        lv_voice_page_recmd.setFocusable(false);
    }

    @Override
    protected int generateContentViewID() {
        return R.layout.gN;
    }

    @Override
    protected void request() {
        theVoiceOfChinaPresenter.loadVoiceOfChina(new MyBean());
    }

    @Override
    public void bindData(Object[] objects) {
        channel = (Channel) objects[0];
    }


    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        if (!isLoading()) {
            request();
        }
    }

    @Override
    public void show(TheVoiceOfChinaBean theVoiceOfChinaBean) {
        hasLoadedData = true;
        container.setVisibility(View.VISIBLE);
        // The refresh listener is attached only after a successful load, so pull-to-refresh does
        // nothing before the first data arrives.
        sv_container.setOnRefreshListener(this);
        sv_container.onRefreshComplete();
        stopLoading();
        processBannerUI(theVoiceOfChinaBean.getBanner());
        processTeacherUI(theVoiceOfChinaBean.getColumns());
        // The teacher row and the list share one column list: the teacher row looks only at index
        // 0, and the list takes index 1 onward.
        processRecmdListUI(theVoiceOfChinaBean.getColumns());
    }

    @Override
    public void requestFailed(String errorInfo) {
        sv_container.onRefreshComplete();
        stopLoading();
        showEmpty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (theVoiceOfChinaPresenter != null)
            theVoiceOfChinaPresenter.load();
    }

    /**
     * Converts each banner item into a BannerInfo of poster, name and corner mark, then passes
     * them to the looping pager and starts it.
     */
    public void processBannerUI(List<TheVoiceOfChinaBean.TheVoiceOfChinaBeanResults> bannerResult) {
        this.bannerResult = bannerResult;
        ArrayList<BannerInfo> bannerInfos = new ArrayList<>();

        for (TheVoiceOfChinaBean.TheVoiceOfChinaBeanResults r : this.bannerResult) {
            bannerInfos.add(new BannerInfo(r.getPosterfid(), r.getName(), r.getConnerMark()));
        }

        vp_container.setViewLoader(new OnDefaultViewLoader() {
            @Override
            public void onLoadView(View targetView, Object item) {
                // Fills each banner page with its image, and puts the corner mark in the
                // TextView's tag for PosterConnerMarkChecker to read.
                ImageUtils.display(((ImageView) targetView.findViewById(R.id.im)), ((BannerInfo) item).image.toString());
                TextView tvConnerMark = (TextView) targetView.findViewById(R.id.in);
                tvConnerMark.setTag(((BannerInfo) item).connerMark);
                PosterConnerMarkChecker.applyPosterMark(tvConnerMark);
            }
        });
        vp_container.setOnBannerItemClickListener(this);
        vp_container.setBannerInfos(bannerInfos);
        vp_container.startLoop();
        // Captured as a final local so the listener below can use it.
        final int size = this.bannerResult.size();
        vp_container.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The looping pager reports positions beyond the list size, so the position is
                // wrapped. For example, with 3 banners, position 7 becomes 7 % 3 = 1.
                position = position % size;
                tv_title.setText(bannerResult.get(position).getName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    private void processTeacherUI(List<TheVoiceOfChinaBean.TheVoiceOfChinaBeanColumns> columns) {
        TheVoiceOfChinaBean.TheVoiceOfChinaBeanColumns theColumns = null;
        int size = columns.size();
        // The i == 0 test means only the first column is ever checked: it is used if its pattern
        // is 2, and otherwise the teacher row is left untouched.
        for (int i = 0; i < size; i++)
            if (i == 0 && columns.get(i).getPattern() == 2) {
                theColumns = columns.get(i);
                break;
            }
        if (theColumns != null) {
            ll_voice_page_teacher_poster_container.setVisibility(View.VISIBLE);
            int count = ll_voice_page_teacher_poster_container.getChildCount();
            // The number of poster slots comes from the layout's children. For example, with 5
            // children and 3 results, children 3 and 4 are hidden.
            for (int i = 0; i < count; i++) {
                final LinearLayout child = (LinearLayout) ll_voice_page_teacher_poster_container.getChildAt(i);
                if (i >= theColumns.getResults().size()) {
                    child.setVisibility(View.GONE);
                } else {
                    child.setVisibility(View.VISIBLE);
                    // Made final so the click listener below can use this slot's item.
                    final TheVoiceOfChinaBean.TheVoiceOfChinaBeanResults results = theColumns.getResults().get(i);
                    // A blank or missing link opens StarActivity with the item's rid passed as a
                    // long extra; otherwise an H5 page is opened with the remark, link and name.
                    child.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            /**
                             * 优先判断外链
                             */
                            if(results.getLink() == null || "".equals(results.getLink().trim())){
                                Intent intent  = new Intent(mContext, StarActivity.class);
                                intent.putExtra("rid", (long) results.getRid());
                                startActivity(intent);
                            }
                            else {
                                H5SkipUtils.startH5Activity(mContext, results.getRemark(), results.getLink(), results.getName());
                            }
                        }
                    });
                    ImageLoader.getInstance().displayImage(theColumns.getResults().get(i).getPosterfid2(), ((CircleImageView) child.findViewById(R.id.pa)));
                    ((TextView) child.findViewById(R.id.NW)).setText(theColumns.getResults().get(i).getName());
                }
            }
        }
    }

    private void processRecmdListUI(List<TheVoiceOfChinaBean.TheVoiceOfChinaBeanColumns> columns) {
        List<TheVoiceOfChinaBean.TheVoiceOfChinaBeanColumns> recommendList = new ArrayList<>();
        int size = columns.size();
        // Starts at 1, so the first column never appears in the list, whether or not it was used
        // for teachers.
        for (int i = 1; i < size; i++) {
            recommendList.add(columns.get(i));
        }
        // The adapter is created and attached once; later loads only replace its items.
        if (voiceChinaAdapter == null) {
            voiceChinaAdapter = new VoiceChinaAdapter(mContext);
            lv_voice_page_recmd.setAdapter(voiceChinaAdapter);
        }
        // Passing true with the fresh list is how every show updates the list.
        voiceChinaAdapter.setItems(recommendList, true);
    }

    @Override
    public void onBannerClick(int position, ArrayList<BannerInfo> bannerInfos) {

        // Without a network connection a default toast is shown and the tap does nothing else.
        if (!NetworkStatusHandler.isNetworkConnected(mContext)) {
            ToastUtils.showDefaultToast(mContext);
            return;
        }

        // The pager's position indexes bannerResult directly, the list saved by the last
        // processBannerUI.
        TheVoiceOfChinaBean.TheVoiceOfChinaBeanResults dto = (TheVoiceOfChinaBean.TheVoiceOfChinaBeanResults) bannerResult.get(position);

        PosterFunction.Manager.handlePosterClick(mContext, dto);

        //统计
        executeStatistics(dto, position + 1, channel.id, channel.name);
    }

    /**
     * @param dto 轮播图实体信息
     */
    private void executeStatistics(TheVoiceOfChinaBean.TheVoiceOfChinaBeanResults dto, int indexOnPage, int channelId, String channelName) {
        //外链
        if(dto.getLink() != null && !"".equals(dto.getLink().trim())){
            // A non-blank link takes priority: it is reported under "12" with the link, and the
            // type is not checked.
            StatisticsHelperDfsj.getInstance().reportBannerEvent(Eyes3DApplication.getAppContext(),
                    channelId, channelName, indexOnPage, null, "12"+"", dto.getLink());
            return;
        }

        // A remark of "003" is reported under "14" with no id.
        if (dto.getRemark() != null && dto.getRemark().equals("003")) {
            StatisticsHelperDfsj.getInstance().reportBannerEvent(Eyes3DApplication.getAppContext(),
                    channelId, channelName, indexOnPage, null, "14"+"", null);
            return;
        }

        // Otherwise the module id comes from the item type. Type 100 reuses the type-8 module,
        // type 4 reports no name, and any other type reports nothing.
        int vodType = dto.getType();
        switch (vodType) {
            case 1:
                StatisticsHelperDfsj.getInstance().reportBannerEvent(Eyes3DApplication.getAppContext(),
                        channelId, channelName, indexOnPage, dto.getRid()+"", StatisticsModuleId.BANNER_TYPE_1_MODULE+"", dto.getName());
                break;

            case 2:
                StatisticsHelperDfsj.getInstance().reportBannerEvent(Eyes3DApplication.getAppContext(),
                        channelId, channelName, indexOnPage, dto.getRid()+"", StatisticsModuleId.BANNER_TYPE_2_MODULE+"", dto.getName());
                break;

            case 4:
                StatisticsHelperDfsj.getInstance().reportBannerEvent(Eyes3DApplication.getAppContext(),
                        channelId, channelName, indexOnPage, dto.getRid()+"", StatisticsModuleId.BANNER_TYPE_4_MODULE+"", null);
                break;

            case 8:
                StatisticsHelperDfsj.getInstance().reportBannerEvent(Eyes3DApplication.getAppContext(),
                        channelId, channelName, indexOnPage, dto.getRid()+"", StatisticsModuleId.BANNER_TYPE_8_MODULE+"", dto.getName());
                break;
            case 9:
                StatisticsHelperDfsj.getInstance().reportBannerEvent(Eyes3DApplication.getAppContext(),
                        channelId, channelName, indexOnPage, dto.getRid()+"", StatisticsModuleId.BANNER_TYPE_9_MODULE+"", dto.getName());
                break;
            case 100:
                StatisticsHelperDfsj.getInstance().reportBannerEvent(Eyes3DApplication.getAppContext(),
                        channelId, channelName, indexOnPage, dto.getRid()+"", StatisticsModuleId.BANNER_TYPE_8_MODULE+"", dto.getName());
                break;

            default:
                break;
        }
    }
}
