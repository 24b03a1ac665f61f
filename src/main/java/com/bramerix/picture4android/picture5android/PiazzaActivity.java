/*
 * Shows the square feed as a six-span grid inside a pull-to-refresh list, with a load-more footer
 * from RecyclerViewAdapterLoadMoreWrapper and a LoadingView overlay for loading, empty and retry
 * states. onCreate builds the views, creates PiazzaPresenter and requests page 0. The presenter
 * answers through showMainData for a first page and showMainMoreData for later pages. orderType
 * sets the sort in every request, and isLoading blocks refresh gestures while the overlay is
 * loading. The activity registers with ActivityTaskCollector on create and removes itself on
 * destroy.
 */
package com.bramerix.picture4android.picture5android;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalredor.route.Route;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import java.util.List;
import com.bramerix.adapter.PictureMainPageAdapter;
import com.bramerix.contract.PictureMainContract;
import com.bramerix.entity.PictureMainDataWrapper;
import com.bramerix.picture4android.R;
import com.bramerix.presenter.PiazzaPresenter;
import com.bramerix.utils.ActivityTaskCollector;
import com.bramerix.widget.PictureRecyclerViewDivider;
import com.peldavex.mobile.cibn.common.extras.RecyclerViewAdapterLoadMoreWrapper;
import com.peldavex.mobile.cibn.common.extras.WrapContentGridLayoutManager;
import com.peldavex.mobile.cibn.common.view.BaseTopBarActivity;
import com.peldavex.mobile.cibn.common.view.loading.LoadingState;
import com.peldavex.mobile.cibn.common.view.loading.LoadingView;
import com.peldavex.mobile.cibn.common.view.loading.OnRetryListener;

/**
 * 广场
 */
public class PiazzaActivity extends BaseTopBarActivity implements View.OnClickListener
        , PullToRefreshBase.OnRefreshListener2<RecyclerView>, PictureMainContract.View {

    PiazzaPresenter presenter;
    @Override
    public int generateContentLayoutId() {
        return R.layout.activity_piazza;
    }

    private LoadingView mLoadingView;
    PullToRefreshRecyclerView refresh_pv_main;
    RecyclerView rv_main;
    RecyclerViewAdapterLoadMoreWrapper wrapper;
    private PictureMainPageAdapter pictureMainPageAdapter;
    //新帖
    RelativeLayout channel_order_type_new_container;
    //热帖
    RelativeLayout channel_order_type_hot_container;
    //新帖
    TextView tv_channel_order_type_new;
    //热帖
    TextView tv_channel_order_type_hot;
    //新帖
    TextView tv_channel_order_type_new_indicator;
    //热帖
    TextView tv_channel_order_type_hot_indicator;


    /**
     * 2 is the sort whose tab setIndicatorStyle styles as new posts; colorSelect marks the chosen
     * tab's text, colorNormal the other.
     */
    int orderType = 2;
    int colorSelect = Color.parseColor("#222222");
    int colorNormal = Color.parseColor("#999999");


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        presenter = new PiazzaPresenter(this);
        presenter.init(this);
        request();
        ActivityTaskCollector.addActivity(this);
    }

    private void initViews(){
        refresh_pv_main = (PullToRefreshRecyclerView) findViewById(R.id.pic_refresh_pv_main);
        rv_main = refresh_pv_main.getRefreshableView();
        rv_main.setLayoutManager(new WrapContentGridLayoutManager(this, 6, GridLayoutManager.VERTICAL, false));
        rv_main.addItemDecoration(new PictureRecyclerViewDivider(this,
                0, R.drawable.pic_divider_recycle_view));
        pictureMainPageAdapter = new PictureMainPageAdapter(this);
        // The adapter is wrapped so the wrapper can add a footer that shows loading, end or retry;
        // its load-more callback asks for the next page with the current orderType.
        wrapper = new RecyclerViewAdapterLoadMoreWrapper(this, pictureMainPageAdapter);
        wrapper.setOnLoadMoreListener(new RecyclerViewAdapterLoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                presenter.getMainPageMoreData(orderType);
            }
        });
        rv_main.setAdapter(wrapper);
        //关闭 item更新 动画
        SimpleItemAnimator animator = (SimpleItemAnimator) rv_main.getItemAnimator();
        animator.setSupportsChangeAnimations(false);

        initLoadingView();
    }

    @Override
    public void setPresenter(PictureMainContract.Presenter presenter) {

    }

    @Override
    public void showMainData(PictureMainDataWrapper pictureMainDataWrapper) {
        stopLoading();
        if (refresh_pv_main.isRefreshing()) {
            refresh_pv_main.onRefreshComplete();
        }
        // A null data list means no data came back: with no items yet the empty page is shown,
        // otherwise existing items stay and the footer switches to retry.
        if (pictureMainDataWrapper.getData() == null) {
            if (pictureMainPageAdapter.getItemCount() == 0) {
                this.showEmptyPage();
            } else {
                wrapper.showRetry();
            }
        } else {
            // Pull-down refresh is only wired up after the first successful load, and only from
            // the top.
            refresh_pv_main.setOnRefreshListener(this);
            refresh_pv_main.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // setData takes the new first page, then the footer is reset to loading so reaching
            // the end asks for more.
            pictureMainPageAdapter.setData(pictureMainDataWrapper);
            wrapper.showLoading().notifyDataSetChanged();
        }
    }

    @Override
    public void showMainMoreData(PictureMainDataWrapper pictureMainDataWrapper) {
        stopLoading();
        if (refresh_pv_main.isRefreshing()) {
            refresh_pv_main.onRefreshComplete();
        }
        // The page size is 20. A page of 19 or fewer items, including an empty one, ends paging;
        // any items it has are still passed to setMoreData. A full page is appended and keeps the
        // loading footer.
        if (pictureMainDataWrapper.getData() != null && (((List) pictureMainDataWrapper.getData()).size() == 0 || ((List) pictureMainDataWrapper.getData()).size() < 20)) {
            if (((List) pictureMainDataWrapper.getData()).size() > 0) {
                pictureMainPageAdapter.setMoreData(pictureMainDataWrapper);
            }
            wrapper.showEnd();
        } else if (pictureMainDataWrapper.getData() != null) {
            pictureMainPageAdapter.setMoreData(pictureMainDataWrapper);
            // After appending a full page only the footer is notified; it stays in loading state
            // so the next page is fetched on reaching the end.
            wrapper.showLoading().notifyFooterChanged();
        } else {
            // Null data on a later page gets the same fallback as in showMainData.
            if (pictureMainPageAdapter.getItemCount() == 0) {
                this.showEmptyPage();
            } else {
                wrapper.showRetry();
            }
        }
    }

    @Override
    public void showEmptyPage() {
        showEmpty();
    }

    @Override
    public void clearList() {

    }

    @Override
    public void loadAllData() {

    }


    void request(){
        // Always asks for page 0, so the first load, pull-down refresh and retry all restart from
        // the top with the current orderType.
        presenter.getMainPageData(0, orderType);
    }


    @Override
    public void onClick(View v) {

    }


    public void startLoading() {
        if(mLoadingView != null){
            mLoadingView.setState(LoadingState.STATE_LOADING);
        }
    }

    public void stopLoading() {
        if (mLoadingView != null){
            mLoadingView.setState(LoadingState.STATE_DISMISS);
        }
    }

    public void showEmpty() {
        if (mLoadingView != null){
            mLoadingView.setState(LoadingState.STATE_EMPTY);
        }
    }

    /**
     * 最新和热门切换
     */
    private final void setIndicatorStyle(int tp) {
        // Both tabs are made clickable again on every call, even when tp equals the current
        // orderType and nothing else changes.
        channel_order_type_new_container.setClickable(true);
        channel_order_type_hot_container.setClickable(true);
        if (orderType != tp) {
            orderType = tp;
            // tp 2 highlights the new-posts tab and its indicator; any other value highlights the
            // hot-posts tab. Only styling and orderType change; no request is made here.
            if (tp == 2) {
                tv_channel_order_type_new.setTextColor(colorSelect);
                tv_channel_order_type_hot.setTextColor(colorNormal);
                tv_channel_order_type_new_indicator.setVisibility(View.VISIBLE);
                tv_channel_order_type_hot_indicator.setVisibility(View.INVISIBLE);
            } else {
                tv_channel_order_type_new.setTextColor(colorNormal);
                tv_channel_order_type_hot.setTextColor(colorSelect);
                tv_channel_order_type_new_indicator.setVisibility(View.INVISIBLE);
                tv_channel_order_type_hot_indicator.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 下拉 刷新 图片
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // While the overlay is loading, or before it exists, the gesture is ended without a
        // request so loads do not overlap.
        if (!isLoading()) {
            request();
        } else {
            refresh_pv_main.onRefreshComplete();
        }
    }

    /**
     * 分页 加载更多 图片
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Same guard as pull-down; the next page uses the current orderType.
        if (!isLoading()) {
            presenter.getMainPageMoreData( orderType);
        } else {
            refresh_pv_main.onRefreshComplete();
        }
    }

    @Override
    public String topBarTitleContent() {
        return "广场";
    }


    public boolean isLoading() {
        // A missing LoadingView counts as loading, so refresh gestures do nothing until
        // initLoadingView has created it.
        return mLoadingView == null || mLoadingView.getState() == LoadingState.STATE_LOADING;
    }

    void initLoadingView() {
        // Creates the overlay only once; if pic_main_container is not in the layout, the view
        // exists but is never attached and retry is not wired.
        if(mLoadingView==null){
            mLoadingView = new LoadingView(this);
            FrameLayout container = (FrameLayout) this.findViewById(R.id.pic_main_container);
            if(container!=null) {
                mLoadingView.attachTo(container)
                        .setOnRetryListener(new OnRetryListener() {
                            @Override
                            public void onRetry() {
                                // Retry shows the loading state first, so refresh gestures stay
                                // blocked until a response calls stopLoading.
                                startLoading();
                                request();
                            }
                        }).initView();
            }
        }
    }

    public void openCamera(View view) {
        // Opens the camera page through Route using its route string.
        Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/pic/pics/camera/").navigate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTaskCollector.removeActivity(this);
    }
}
