/*
 * Binds the pull-to-refresh recycler list to FoundCenterPresenter in both directions. The first
 * request and a pull-down ask with refresh true, reaching the end asks with refresh false, and the
 * presenter answers through showFoundCenter, showError or showMessage. Each answer ends the pull
 * indicator, and hasLoadedData, set by the first good answer, gates load-more.
 */
package com.peldavex.mobile.cibn.discover;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.adapter.FoundCenterFragmentAdapter;
import com.peldavex.mobile.cibn.beans.found.FoundCenterRequest;
import com.peldavex.mobile.cibn.beans.found.FoundCenterResponse;
import com.peldavex.mobile.cibn.discover.contract.FoundCenterContract;
import com.peldavex.mobile.cibn.discover.presenter.FoundCenterPresenter;
import com.peldavex.mobile.cibn.fragment.impl.BaseFragment;
import com.peldavex.mobile.cibn.util.ToastUtils;

/**
 * The discover tab: the entrance row over the discover feed (getDiscover_v5). Pulling down
 * reloads page 0; scrolling to the end asks the presenter for the next page.
 */
public class FoundCenterFragment extends BaseFragment implements FoundCenterContract.View,
        PullToRefreshBase.OnRefreshListener<RecyclerView> {

    PullToRefreshRecyclerView pv_found_center;
    RecyclerView recyclerView;
    FoundCenterFragmentAdapter adapter;
    FoundCenterContract.Presenter presenter;

    @Override
    protected int generateContentViewID() {
        return R.layout.dC;
    }

    @Override
    public void init() {
        // The presenter and the views are created only when missing, so init running again keeps
        // the same adapter and listeners.
        if (presenter == null) presenter = new FoundCenterPresenter(this);
        if (recyclerView == null) {
            pv_found_center = (PullToRefreshRecyclerView) mRootView.findViewById(R.id.zJ);
            // Pulling works from the start only; paging at the end comes from the scroll listener
            // below, not from the pull widget.
            pv_found_center.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            pv_found_center.setOnRefreshListener(this);
            recyclerView = pv_found_center.getRefreshableView();
            final LinearLayoutManager manager = new LinearLayoutManager(mContext);
            recyclerView.setLayoutManager(manager);
            adapter = new FoundCenterFragmentAdapter(mContext);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    // Only downward scrolls count, and only after a first page has arrived, so a
                    // list still empty at startup does not page; with 10 items the end is reached
                    // once position 9 is visible.
                    if (dy > 0 && hasLoadedData
                            && manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                        // A fresh request object each time; the boolean alone tells the presenter
                        // whether this is a reload or the next page.
                        presenter.requestFoundCenter(new FoundCenterRequest(), false);
                    }
                }
            });
        }
    }

    @Override
    protected void request() {
        presenter.requestFoundCenter(new FoundCenterRequest(), true);
    }

    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        presenter.requestFoundCenter(new FoundCenterRequest(), true);
    }

    @Override
    public void showFoundCenter(FoundCenterResponse data, boolean refresh) {
        pv_found_center.onRefreshComplete();
        stopLoading();
        hasLoadedData = true;
        // The refresh flag reaches the adapter exactly as the presenter passed it.
        adapter.updateItems(data.getRemcdList(), refresh);
    }

    @Override
    public void showError(String error) {
        pv_found_center.onRefreshComplete();
        stopLoading();
        // A failed load shows the empty state, while showMessage below only ends the pull
        // indicator and toasts, leaving the list and the loading state as they are.
        showEmpty();
    }

    @Override
    public void showMessage(String msg) {
        pv_found_center.onRefreshComplete();
        ToastUtils.showShortToastInThread(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.load();
    }
}
