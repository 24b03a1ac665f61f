/*
 * Shows a pageable list of brands for one recommendation place, whose id comes from the launching
 * intent. The activity acts as the view for a presenter. It sends BrandListRequest objects through
 * it and gets back showBrandList or showError, which fill a BrandListAdapter or switch a
 * LoadingView overlay. Pull-down refresh and retry ask for the first page again. Reaching the
 * bottom of the scroll view or the list footer asks for the next page, and loadingMore keeps
 * loadMore from sending a second page request while one is pending.
 */
package com.peldavex.mobile.cibn.activity;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.common.ButterKnifeActivity;
import com.peldavex.mobile.cibn.adapter.BrandListAdapter;
import com.peldavex.mobile.cibn.beans.BrandListRequest;
import com.peldavex.mobile.cibn.beans.BrandListResponse;
import com.peldavex.mobile.cibn.common.extras.LoadMoreListView;
import com.peldavex.mobile.cibn.common.view.loading.LoadingState;
import com.peldavex.mobile.cibn.common.view.loading.LoadingView;
import com.peldavex.mobile.cibn.common.view.loading.OnRetryListener;
import com.peldavex.mobile.cibn.contract.BrandListContract;
import com.peldavex.mobile.cibn.presenter.BrandListPresenter;
import com.peldavex.mobile.cibn.util.ToastUtils;

public class BrandActivity extends ButterKnifeActivity implements PullToRefreshBase.OnRefreshListener<ScrollView>,BrandListContract.View {


    @BindView(R.id.gp)
    FrameLayout fl_loading;
    @BindView(R.id.Fm)
    PullToRefreshScrollView sv_container;
    @BindView(R.id.sm)
    LoadMoreListView lv_list;

    LoadingView loadingView;

    BrandListContract.Presenter presenter;
    /**
     * Set from the intent in getIntentData and sent with every request; it is 0 when the extra is
     * missing.
     */
    int recmdPlaceId = 0;
    BrandListAdapter adapter;
    public static final String  EXTRA_RECMD_PLACE_ID      = "recmdPlaceId";
    /**
     * Page length the load-more arithmetic assumes: an item count that is not a multiple of 15 is
     * taken to mean the list is complete.
     */
    private int pageSize = 15;
    /**
     * True from the moment loadMore sends a page request until showBrandList or showError clears
     * it.
     */
    private boolean loadingMore = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLoadingView();
        presenter = new BrandListPresenter(this);
        // The first request carries no page number, the same form that onRefresh and retry use.
        presenter.requestBrandList(new BrandListRequest(recmdPlaceId));
        adapter = new BrandListAdapter(this);
        sv_container.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        sv_container.setOnRefreshListener(this);
        // Both the scroll view's bottom callback and the list's own load-more callback lead to
        // loadMore, so its loadingMore check drops the duplicate call.
        sv_container.setScrollChangedListener(new PullToRefreshScrollView.IScrollChangedListener() {
            @Override
            public void onScrolledToBottom() {
                loadMore();
            }
        });
        lv_list.setAdapter(adapter);
        lv_list.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        setOnEnableSwipeBack(true);
    }

    /**
     * Infers whether another page exists from the item count. With 30 items, 30 % 15 == 0, so it
     * asks for page 30 / 15 = 2. With 37 items, the remainder 7 marks the last page, so the footer
     * shows no-more and a toast reports that everything is loaded. An empty adapter gives 0 % 15
     * == 0 and requests page 0.
     */
    final void loadMore() {
        if(loadingMore) return;
        if(adapter.getCount()%pageSize == 0) {
            loadingMore = true;
            lv_list.showLoading();
            presenter.requestBrandList(new BrandListRequest(recmdPlaceId, adapter.getCount()/pageSize));
        }else{
            lv_list.showNoMore();
            sv_container.onRefreshComplete();
            ToastUtils.showShortToastInThread("已加载全部内容");
        }
    }

    private void initLoadingView() {
        loadingView = new LoadingView(this);
        // On retry the overlay goes back to its loading state and the first page is requested
        // again.
        loadingView.attachTo(fl_loading).setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                loadingView.setState(LoadingState.STATE_LOADING);
                presenter.requestBrandList(new BrandListRequest(recmdPlaceId));
            }
        }).initView();

    }

    @Override
    public int generateContentLayoutId() {
        return R.layout.N;
    }

    @Override
    public String topBarTitleContent() {
        return "";
    }

    @Override
    protected void getIntentData() {
        recmdPlaceId = getIntent().getIntExtra(EXTRA_RECMD_PLACE_ID,0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(presenter!=null){
            presenter.loadBrandList();
        }
    }

    @Override
    public void showBrandList(BrandListResponse data) {

        setTopBarTitleContent(data.getAlias());
        // Completes any pending pull refresh and releases loadingMore, so a later scroll can
        // request the next page.
        sv_container.onRefreshComplete();
        loadingMore = false;
        // Whether the response's page is 0 is passed as setItems' second argument, which tells the
        // first page apart from later pages that are appended.
        adapter.setItems(data.getRecmdList(),data.getPage()==0);
        loadingView.setState(LoadingState.STATE_DISMISS);
        // The footer shows no-more once the adapter holds at least totalCount items; otherwise it
        // stays in its loading state for the next page.
        if(adapter.getCount()>=data.getTotalCount()){
            lv_list.showNoMore();
        }else{
            lv_list.showLoading();
        }
        sv_container.onRefreshComplete();
    }

    @Override
    public void showError(String message) {
        loadingMore = false;
        sv_container.onRefreshComplete();
        // With nothing listed, the error switches the overlay to its empty state and hides the
        // footer. With items already shown, only the footer switches to retry, so the list stays
        // visible.
        if(adapter.getCount()==0) {
            loadingView.setState(LoadingState.STATE_EMPTY);
            lv_list.hideFooter();
        }
        else lv_list.showRetry();
        sv_container.onRefreshComplete();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

        // Pull-down always asks for the first page, whatever has been loaded so far.
        presenter.requestBrandList(new BrandListRequest(recmdPlaceId));
    }
}
