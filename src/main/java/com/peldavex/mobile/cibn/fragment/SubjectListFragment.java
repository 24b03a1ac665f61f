/*
 * Shows a paged list of subjects inside a pull-to-refresh scroll view, ten items per page. request
 * and pull-to-refresh load page 0. Reaching the bottom, either through the scroll view's callback
 * or the list's own load-more callback, asks for the next page. That page number is worked out
 * from how many items the adapter already holds. The presenter answers through show or
 * requestFailed, and both clear the loadingMore flag that keeps a second page request from
 * starting while one is still in flight.
 */
package com.peldavex.mobile.cibn.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ScrollView;

import butterknife.BindView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.adapter.SubjectListAdapter;
import com.peldavex.mobile.cibn.beans.SpecialInfoBean;
import com.peldavex.mobile.cibn.beans.response.VideoSubjectList;
import com.peldavex.mobile.cibn.common.extras.LoadMoreListView;
import com.peldavex.mobile.cibn.contract.SubjectListContract;
import com.peldavex.mobile.cibn.fragment.impl.BaseFragment;
import com.peldavex.mobile.cibn.presenter.SubjectListPresenter;
import com.peldavex.mobile.cibn.util.ToastUtils;

public class SubjectListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ScrollView>, SubjectListContract.View {

    @BindView(R.id.Fv)
    PullToRefreshScrollView sv_subject;
    @BindView(R.id.sF)
    LoadMoreListView lv_subject;

    SubjectListContract.Presenter subjectListPresenter = new SubjectListPresenter(this);
    /**
     * The page size assumed by the paging math. A count that is an exact multiple means more may
     * follow. For example, 20 items gives 20 % 10 == 0, so page 20 / 10 = 2 is requested. 23 items
     * means the last page was short, so "no more" is shown.
     */
    int size = 10;
    SubjectListAdapter subjectAdapter;
    /**
     * Set when a next-page request starts and cleared in show or requestFailed. Both bottom
     * listeners return early while it is true.
     */
    boolean loadingMore;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the fragment as visible to the user as soon as its activity exists.
        setUserVisibleHint(true);
    }

    @Override
    public void init() {
        // The null check makes listener and adapter setup happen once, even if init is called
        // again.
        if (subjectAdapter == null) {
            subjectAdapter = new SubjectListAdapter(mContext);
            // Only the top pull refreshes; loading at the bottom is driven by the two listeners
            // below.
            sv_subject.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            sv_subject.setOnRefreshListener(this);
            sv_subject.setScrollChangedListener(new PullToRefreshScrollView.IScrollChangedListener() {
                @Override
                public void onScrolledToBottom() {
                    if (loadingMore) return;
                    if (subjectAdapter.getCount() % size == 0) {
                        loadingMore = true;
                        lv_subject.showLoading();
                        subjectListPresenter.loadSubjectList(new SpecialInfoBean(subjectAdapter.getCount() / size));
                    } else {
                        lv_subject.showNoMore();
                        sv_subject.onRefreshComplete();
                        ToastUtils.showShortToastInThread("已加载全部内容");
                    }
                }
            });
            lv_subject.setAdapter(subjectAdapter);
            // Same rule as the scroll callback above, so whichever fires first sets loadingMore
            // and the other returns.
            lv_subject.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (loadingMore) return;
                    if (subjectAdapter.getCount() % size == 0) {
                        loadingMore = true;
                        lv_subject.showLoading();
                        subjectListPresenter.loadSubjectList(new SpecialInfoBean(subjectAdapter.getCount() / size));
                    } else {
                        lv_subject.showNoMore();
                        sv_subject.onRefreshComplete();
                        ToastUtils.showShortToastInThread("已加载全部内容");
                    }
                }
            });
        }
    }

    @Override
    protected int generateContentViewID() {
        return R.layout.eb;
    }

    @Override
    protected void request() {
        // Always starts from page 0, like pull-to-refresh.
        subjectListPresenter.loadSubjectList(new SpecialInfoBean(0));
    }

    @Override
    public void bindData(Object[] objects) {

    }

    @Override
    public void show(VideoSubjectList videoSubjectList) {
        hasLoadedData = true;
        loadingMore = false;
        sv_subject.onRefreshComplete();
        stopLoading();
        // The second argument tells the adapter whether this response is the first page.
        subjectAdapter.setItems(videoSubjectList.specialList, videoSubjectList.page == 0);
        // The footer switches to "no more" once the adapter holds at least totalCount items;
        // otherwise it keeps the loading state for the next page.
        if (subjectAdapter.getCount() >= videoSubjectList.totalCount)
            lv_subject.showNoMore();
        else
            lv_subject.showLoading();
        sv_subject.onRefreshComplete();
    }

    @Override
    public void requestFailed(String errorInfo) {
        loadingMore = false;
        sv_subject.onRefreshComplete();
        stopLoading();
        // With nothing loaded yet the whole page shows the empty view and the footer is hidden.
        // Otherwise the existing rows stay and the footer offers a retry.
        if (subjectAdapter.getCount() == 0) {
            showEmpty();
            lv_subject.hideFooter();
        } else
            lv_subject.showRetry();
        sv_subject.onRefreshComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subjectListPresenter != null)
            subjectListPresenter.load();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // A refresh is not started while a load is running; the header is closed at once instead
        // of waiting for a response.
        if (!isLoading()) {
            subjectListPresenter.loadSubjectList(new SpecialInfoBean(0));
        } else {
            sv_subject.onRefreshComplete();
        }
    }

}
