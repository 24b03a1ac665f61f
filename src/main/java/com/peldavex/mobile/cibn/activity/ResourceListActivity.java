/*
 * Shows one user's profile header (poster, avatar, name, work count and remark) above a paged list
 * of that user's works, all loaded through a presenter that calls back showResourceList or
 * showErrorMessage. onCreate hides the top bar, creates the presenter and asks for the first page.
 * Pulling up at the end asks for the next page, whose index comes from the adapter's item count
 * and the page size. While the screen is resumed, a Handler ticks every 100 ms and shows the top
 * bar once the scroll position passes the poster's height; onPause stops the ticking.
 */
package com.peldavex.mobile.cibn.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.common.ButterKnifeActivity;
import com.peldavex.mobile.cibn.adapter.ResourceListAdapter;
import com.peldavex.mobile.cibn.beans.PgcUserRequest;
import com.peldavex.mobile.cibn.beans.PgcUserResponse;
import com.peldavex.mobile.cibn.common.view.loading.LoadingState;
import com.peldavex.mobile.cibn.common.view.loading.LoadingView;
import com.peldavex.mobile.cibn.common.view.loading.OnRetryListener;
import com.peldavex.mobile.cibn.contract.ResourceListContract;
import com.peldavex.mobile.cibn.custom.CircleImageView;
import com.peldavex.mobile.cibn.presenter.PgcUserPresenter;
import com.peldavex.mobile.cibn.util.ToastUtils;
import com.peldavex.mobile.cibn.view.MyListView;
import com.peldavex.mobile.cibn.view.model.ImageUtils;

/**
 * 用户作品列表
 */
public class ResourceListActivity extends ButterKnifeActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>,
        ResourceListContract.View {
    @BindView(R.id.Fm)
    PullToRefreshScrollView sv_container;
    @BindView(R.id.gp)
    FrameLayout fl_loading;
    @BindView(R.id.Bq)
    RelativeLayout rl_poster_container;
    @BindView(R.id.dT)
    View common_top_bar;
    @BindView(R.id.lG)
    ImageView iv_default_poster;
    @BindView(R.id.lC)
    ImageView iv_custom_poster;
    @BindView(R.id.oM)
    CircleImageView iv_user_icon;
    @BindView(R.id.Nw)
    TextView tv_user_name;
    @BindView(R.id.Nx)
    TextView tv_user_work_number;
    @BindView(R.id.rO)
    LinearLayout ll_user_info_container;
    @BindView(R.id.Nv)
    TextView tv_user_info;
    @BindView(R.id.sA)
    MyListView lv_resource_list;
    ResourceListAdapter adapter;

    /**
     * Falls back to 0 when the intent carries no "id" extra; the same id is sent with every
     * request and given to the adapter.
     */
    long userId = 0;
    /**
     * An item count that is not a multiple of this value is read as "the last page came back
     * short", which ends paging.
     */
    final private int pageSize = 12;
    ResourceListContract.Presenter presenter;
    LoadingView loadingView;

    @Override
    public int generateContentLayoutId() {
        return R.layout.bj;
    }

    @Override
    public String topBarTitleContent() {
        return "";
    }

    @Override
    protected void getIntentData() {
        userId = getIntent().getLongExtra("id", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLoadingView();
        // Starts hidden; the polling handler shows it only after the poster has been scrolled
        // past.
        common_top_bar.setVisibility(View.GONE);

        presenter = new PgcUserPresenter(this);
        // The first request uses the constructor without a page index; later pages pass one
        // explicitly.
        presenter.loadResources(new PgcUserRequest(userId));
    }

    private void initLoadingView() {
        loadingView = new LoadingView(ResourceListActivity.this);
        // A retry puts the view back into the loading state and repeats the first-page request,
        // not the page that failed.
        loadingView.attachTo(fl_loading).setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                loadingView.setState(LoadingState.STATE_LOADING);
                presenter.loadResources(new PgcUserRequest(userId));
            }
        }).initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first tick only measures the poster, so the top bar can change on the second tick at
        // the earliest.
        refreshHandler.sendEmptyMessageDelayed(1, 100);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears every pending tick, which ends the self-rescheduling loop until the next
        // onResume.
        refreshHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.refreshRecommend();
        }
    }

    @OnClick(R.id.dT)
    public void onTopBarTitleClick() {
        // Taps are ignored while the bar is hidden, so scrolling to the top only happens once the
        // poster is out of view.
        if (common_top_bar.getVisibility() == View.VISIBLE) {
            sv_container.getRefreshableView().smoothScrollTo(0, 0);
        }
    }

    @OnClick(R.id.bu)
    public void onBack() {
        finish();
    }

    @Override
    public void showResourceList(PgcUserResponse responseDetail) {
        loadingView.setState(LoadingState.STATE_DISMISS);
        // Only a pull-up page load leaves the view refreshing; the first load does not.
        if (sv_container.isRefreshing()) {
            sv_container.onRefreshComplete();
        }
        setTopBarTitleContent(responseDetail.getNickname());
        rl_poster_container.setVisibility(View.VISIBLE);
        //设置自定义背景图
        updatePosterBackground(responseDetail);
        //显示用户头像
        ImageUtils.display(iv_user_icon, responseDetail.getAvatarfid(), null);
        tv_user_name.setText(responseDetail.getNickname());
        tv_user_work_number.getPaint().setFakeBoldText(true);
        // Appending "" turns the numeric count into text for setText.
        tv_user_work_number.setText(responseDetail.getVideoNum() + "");
        // The remark row is only ever made visible here, never hidden again, so an empty remark
        // keeps whatever state the layout gives it.
        if (!TextUtils.isEmpty(responseDetail.getRemark())) {
            ll_user_info_container.setVisibility(View.VISIBLE);
            tv_user_info.setText(responseDetail.getRemark());
        }

        // The adapter and pull-up handling are set up on the first successful response only; every
        // later response appends to the same adapter.
        if (adapter == null) {
            //设置用户作品列表
            adapter = new ResourceListAdapter(ResourceListActivity.this, userId);
            lv_resource_list.setAdapter(adapter);
            lv_resource_list.setFocusable(false);

            // Only pulling from the end is enabled, so loading can only move forward through
            // pages.
            sv_container.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            sv_container.setOnRefreshListener(this);
        }
        // Adds this page's videos after those already shown.
        adapter.addVideos(responseDetail.getUserVideoList());
    }

    private void updatePosterBackground(PgcUserResponse responseDetail) {
        // A null or empty background id falls back to the bundled default poster and hides the
        // custom one.
        if (responseDetail.getBackgroundfid() == null || responseDetail.getBackgroundfid().equals("")) {
            iv_default_poster.setVisibility(View.VISIBLE);
            iv_default_poster.setImageResource(R.drawable.bG);
            iv_custom_poster.setVisibility(View.INVISIBLE);
            return;
        }
        iv_default_poster.setVisibility(View.GONE);
        iv_custom_poster.setVisibility(View.VISIBLE);
        ImageUtils.display(iv_custom_poster, responseDetail.getBackgroundfid());
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        // Any failure, including one for a later page, switches the loading view to its empty
        // state and ends the pull-up indicator.
        loadingView.setState(LoadingState.STATE_EMPTY);
        sv_container.onRefreshComplete();
        ToastUtils.showShortToastInThread(errorMessage);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

        // Example: with 24 items, 24 % 12 is 0, so page 24 / 12 = 2 is requested; with 17 items,
        // 17 % 12 is 5, so the user is told everything has loaded and no request is made.
        if (adapter != null && adapter.getCount() % pageSize != 0) {
            ToastUtils.showShortToastInThread("已加载全部内容");
            sv_container.onRefreshComplete();
            return;
        }

        presenter.loadResources(new PgcUserRequest(userId, adapter.getCount() / pageSize));
    }

    /**
     * -1 means the poster has not been measured yet.
     */
    int topBarThreshold = -1;
    // Polls the scroll position and shows the top bar once the poster has been scrolled past
    Handler refreshHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (topBarThreshold < 0) {
                // Measured on a tick rather than in onCreate, after layout has had time to give
                // the poster a height.
                topBarThreshold = rl_poster_container.getMeasuredHeight();
            } else {
                common_top_bar.setVisibility(sv_container.getRefreshableView().getScrollY() > topBarThreshold ? View.VISIBLE : View.GONE);
            }
            // Re-posts itself every 100 ms until the activity is finishing; onPause also cancels
            // it.
            if (!isFinishing()) {
                refreshHandler.sendEmptyMessageDelayed(1, 100);
            }
        }
    };
}
