/*
 * Shows a creator's profile page with two tabbed video lists inside one pull-to-refresh scroll
 * view. onCreate reads the user id from the intent and asks SellaRioPgcPresenter for the profile.
 * showResourceList fills the header and then makes the same data request that indicatorOne makes
 * for the first tab. Results arrive through appendRecommendList, which builds recommendAdapter on
 * first use, and showRecommendList, which builds newAdapter on first use and records the total; a
 * null adapter means that tab has received nothing yet. The tab bar exists twice, in the page and
 * as a pinned copy, and selectIndicator keeps both copies showing the same selection.
 */
package com.peldavex.mobile.cibn.sellario;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshCustomScrollView;
import com.handmark.pulltorefresh.library.extras.CustomScrollView;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.adapter.SellaRioVideoListAdapter;
import com.peldavex.mobile.cibn.beans.PgcUserRequest;
import com.peldavex.mobile.cibn.beans.PgcUserResponse;
import com.peldavex.mobile.cibn.beans.sellario.SellaRioPlayInfoResponse;
import com.peldavex.mobile.cibn.beans.sellario.SellaRioRecommendListResponse;
import com.peldavex.mobile.cibn.contract.SellaRioVRContract;
import com.peldavex.mobile.cibn.contract.ResourceListContract;
import com.peldavex.mobile.cibn.custom.CircleImageView;
import com.peldavex.mobile.cibn.presenter.SellaRioPgcPresenter;
import com.peldavex.mobile.cibn.util.PlayHelper;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.view.MyListView;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

public class SellaRioVRActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<CustomScrollView>, SellaRioVRContract.View, ResourceListContract.View {

    @BindView(R.id.Fm)
    PullToRefreshCustomScrollView sv_container;

    @BindView(R.id.kU)
    ImageView iv_back;

    @BindView(R.id.Bq)
    RelativeLayout rl_poster_container;
    @BindView(R.id.lC)
    ImageView iv_custom_poster;

    @BindView(R.id.Nw)
    TextView tv_user_name;
    @BindView(R.id.rO)
    LinearLayout ll_user_info_container;
    @BindView(R.id.Nv)
    TextView tv_user_info;
    @BindView(R.id.oM)
    CircleImageView iv_user_icon;

    @BindView(R.id.ko)
    LinearLayout indicator_container;
    @BindView(R.id.uD)
    TextView tv_one;
    @BindView(R.id.Oi)
    TextView tv_two;
    @BindView(R.id.kq)
    View indicator_one;
    @BindView(R.id.ks)
    View indicator_two;

    /**
     * Pinned copy of the tab bar; scrolling changes only its visibility.
     */
    @BindView(R.id.kp)
    LinearLayout indicator_container_stick;
    @BindView(R.id.uE)
    TextView tv_one_stick;
    @BindView(R.id.Oj)
    TextView tv_two_stick;
    @BindView(R.id.kr)
    View indicator_one_stick;
    @BindView(R.id.kt)
    View indicator_two_stick;

    @BindView(R.id.sn)
    MyListView lv_list_new;
    @BindView(R.id.so)
    MyListView lv_list_recommend;

    SellaRioPgcPresenter presenter;

    SellaRioVideoListAdapter recommendAdapter;
    SellaRioVideoListAdapter newAdapter;

    /**
     * Scroll offset at which the pinned tab bar appears; 0 means it has not been measured yet.
     */
    int indicatorTop;

    private long userId = 0;
    /**
     * Total reported by the latest showRecommendList response, used to stop paging the second
     * list.
     */
    private int totalCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aj);
        ButterKnife.bind(this);

        // Only a pull up from the bottom refreshes, which is why onPullDownToRefresh is empty.
        sv_container.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        sv_container.getRefreshableView().setOnScrollListener(new CustomScrollView.OnScrollListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                // 滚动超过指示器位置时显示吸顶指示器
                if (indicatorTop == 0) {
                    // getTop returns 0 before layout, so the offset is read on the first scroll
                    // rather than in onCreate; if it still reads 0, it is read again on the next
                    // scroll.
                    indicatorTop = indicator_container.getTop();
                }
                if (t >= indicatorTop) {
                    showStickyIndicator();
                } else {
                    hideStickyIndicator();
                }
            }
        });

        // Defaults to 0 when the intent carries no id extra.
        userId = getIntent().getLongExtra("id", 0);
        presenter = new SellaRioPgcPresenter(this);

        presenter.loadResources(new PgcUserRequest(userId));
    }

    final void showStickyIndicator() {
        indicator_container_stick.setVisibility(View.VISIBLE);
    }

    final void hideStickyIndicator() {
        indicator_container_stick.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.refreshRecommend();
        }
    }

    @Override
    public void showResourceList(PgcUserResponse response) {
        if (sv_container.isRefreshing()) {
            sv_container.onRefreshComplete();
        }
        rl_poster_container.setVisibility(View.VISIBLE);

        ImageUtils.display(iv_custom_poster, response.getBackgroundfid());
        ImageUtils.display(iv_user_icon, response.getAvatarfid());

        tv_user_name.setText(response.getNickname());
        // The remark row is only ever made visible here; with an empty remark it keeps its layout
        // visibility.
        if (!TextUtils.isEmpty(response.getRemark())) {
            ll_user_info_container.setVisibility(View.VISIBLE);
            tv_user_info.setText(response.getRemark());
        }
        indicator_container.setVisibility(View.VISIBLE);

        // List data is requested only after the profile has arrived and the header is filled.
        presenter.loadSellaRioInfo();
    }

    @Override
    public void showErrorMessage(String error) {
        // Unlike showResourceList, this ends the refresh whether or not one is running.
        sv_container.onRefreshComplete();
        ToastUtils.showShortToastInThread("网络连接错误！");
    }

    @OnClick(R.id.kU)
    public void finishPage() {
        finish();
    }

    @OnClick({R.id.kq, R.id.kr})
    public void indicatorOne() {
        selectIndicator(1);

        lv_list_recommend.setVisibility(View.VISIBLE);
        lv_list_new.setVisibility(View.GONE);

        // A tab's data is fetched only on its first selection; later switches only toggle
        // visibility.
        if (recommendAdapter == null) {
            presenter.loadSellaRioInfo();
        }
    }

    @OnClick({R.id.ks, R.id.kt})
    public void indicatorTwo() {
        selectIndicator(2);

        lv_list_recommend.setVisibility(View.GONE);
        lv_list_new.setVisibility(View.VISIBLE);

        if (newAdapter == null) {
            // Page 1 with 10 items per page, the same page size that onPullUpToRefresh uses.
            presenter.loadRecommendPage(1, 10);
        }
    }

    /**
     * The in-page and pinned tab bars are updated together, so whichever is visible shows the same
     * selection; any value other than 1 or 2 changes nothing.
     */
    private void selectIndicator(int which) {
        if (which == 1) {
            tv_one.setTextColor(Color.parseColor("#F06000"));
            tv_two.setTextColor(Color.parseColor("#4C4C4C"));
            indicator_one.setVisibility(View.VISIBLE);
            indicator_two.setVisibility(View.INVISIBLE);

            tv_one_stick.setTextColor(Color.parseColor("#F06000"));
            tv_two_stick.setTextColor(Color.parseColor("#4C4C4C"));
            indicator_one_stick.setVisibility(View.VISIBLE);
            indicator_two_stick.setVisibility(View.INVISIBLE);
        } else if (which == 2) {
            tv_one.setTextColor(Color.parseColor("#4C4C4C"));
            tv_two.setTextColor(Color.parseColor("#F06000"));
            indicator_one.setVisibility(View.INVISIBLE);
            indicator_two.setVisibility(View.VISIBLE);

            tv_one_stick.setTextColor(Color.parseColor("#4C4C4C"));
            tv_two_stick.setTextColor(Color.parseColor("#F06000"));
            indicator_one_stick.setVisibility(View.INVISIBLE);
            indicator_two_stick.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<CustomScrollView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<CustomScrollView> refreshView) {
        // The visible list decides which tab is paged; if neither list is visible, nothing is
        // loaded.
        if (lv_list_recommend.getVisibility() == View.VISIBLE) {
            if (recommendAdapter != null) {
                // 热剧是一次性全部加载, 无需再翻页
                ToastUtils.showShortToastInThread("已加载全部内容");
            }
        } else if (lv_list_new.getVisibility() == View.VISIBLE) {
            if (newAdapter != null && newAdapter.getCount() >= totalCount) {
                ToastUtils.showShortToastInThread("已加载全部内容");
            } else {
                // The next page number comes from the item count at 10 per page: 20 items loaded
                // give 20/10+1 = 3. With no adapter yet, it starts at page 1.
                presenter.loadRecommendPage(newAdapter == null ? 1 : newAdapter.getCount() / 10 + 1, 10);
            }
        }
        // The refresh indicator closes right away, not when the requested page arrives.
        sv_container.onRefreshComplete();
    }

    @Override
    public void appendRecommendList(SellaRioRecommendListResponse response) {
        if (recommendAdapter == null) {
            recommendAdapter = new SellaRioVideoListAdapter(this);
            recommendAdapter.setOnItemClickListener(new SellaRioVideoListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Plays the first video of the tapped set; a set with no videos shows a toast
                    // instead.
                    if (recommendAdapter.getItemAt(position).getVideos().size() > 0)
                        presenter.loadPlayInfo(recommendAdapter.getItemAt(position).getId(), recommendAdapter.getItemAt(position).getVideos().get(0).getId());
                    else
                        ToastUtils.showShortToastInThread("获取播放地址失败");
                }
            });
            lv_list_recommend.setAdapter(recommendAdapter);
            lv_list_recommend.setFocusable(false);
            // The refresh listener is attached only when a list first gets an adapter, so pulling
            // up before any list data arrives does nothing.
            sv_container.setOnRefreshListener(this);
        }
        recommendAdapter.addItems(response.getData());
    }

    @Override
    public void showRecommendList(SellaRioRecommendListResponse response) {
        if (newAdapter == null) {
            newAdapter = new SellaRioVideoListAdapter(this);
            newAdapter.setOnItemClickListener(new SellaRioVideoListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (newAdapter.getItemAt(position).getVideos().size() > 0)
                        presenter.loadPlayInfo(newAdapter.getItemAt(position).getId(), newAdapter.getItemAt(position).getVideos().get(0).getId());
                    else
                        ToastUtils.showShortToastInThread("获取播放地址失败");
                }
            });
            lv_list_new.setAdapter(newAdapter);
            lv_list_new.setFocusable(false);
            sv_container.setOnRefreshListener(this);
        }
        // Overwritten by every page, so the latest response's total governs the stop check in
        // onPullUpToRefresh.
        totalCount = response.getTotal();
        // Items are appended, so successive pages build up in newAdapter, which the page
        // arithmetic in onPullUpToRefresh relies on.
        newAdapter.addItems(response.getData());
    }

    @Override
    public void showPlayInfo(SellaRioPlayInfoResponse response) {
        // Plays the HD URL under the response's name; the other arguments are fixed values.
        PlayHelper.playVideoWithMediaList(this, response.getData().getHd_url(), response.getData().getName(), 0, 0, 0, false, "", null);
    }

    @Override
    public void showLoadError(String message) {

    }

    @Override
    public void showPlayError(String error) {
        ToastUtils.showShortToastInThread("网络连接错误，无法播放！");
    }

    @Override
    public void showProgress() {

    }
}
