/*
 * Drives the search-result screen by asking the shared repository for one page of results and
 * pushing either the response or an error state back to its view. The constructor binds the
 * presenter to the view right away. A loading flag drops any new request while one is in flight,
 * and both callbacks clear it. The total count from the last successful response is kept for the
 * view to read. Once release has run, the view reference is null, so a late callback only updates
 * the flag and the count.
 */
package com.jalredor.appstore.search;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.jalredor.appstore.bean.search.AppStoreOnSearchResultListResponse;
import com.jalredor.appstore.search.contract.AppStoreSearchResultContract;
import com.jalredor.appstore.source.AppStoreDataSource;
import com.jalredor.appstore.source.AppStoreRepository;
import com.jalredor.appstore.source.ICallbackListener;
import com.jalredor.appstore.source.ResponseMessage;

public class AppStoreOnSearchResultPresenter implements AppStoreSearchResultContract.Presenter {

    private final AppStoreDataSource dataSource;
    AppStoreSearchResultContract.View view;
    /**
     * While true, loadSearchResults returns without doing anything, so overlapping calls are
     * dropped rather than queued.
     */
    boolean loading = false;
    int totalCount = 0;

    public AppStoreOnSearchResultPresenter(AppStoreSearchResultContract.View appstoreSearchFragment) {
        this.view = appstoreSearchFragment;
        dataSource = AppStoreRepository.getInstance();
        attachView();
    }

    void attachView() {
        view.setPresenter(this);
    }

    @Override
    public void loadSearchResults(String keyword, final int page, final boolean reset) {
        if (!loading) {
            loading = true;
            if (view != null) {
                view.onSearch(keyword);
            }
            Context context = null;
            if (view instanceof Fragment) {
                context = ((Fragment) view).getActivity();
            } else if (view instanceof android.app.Fragment) {
                context = ((android.app.Fragment) view).getActivity();
            } else {
                context = (Context) view;
            }
            // Page size is fixed at 20, and page is the index passed in by the caller.
            dataSource.search(keyword, page, 20, new ICallbackListener<AppStoreOnSearchResultListResponse>() {

                @Override
                public void onSuccess(AppStoreOnSearchResultListResponse response) {
                    loading = false;
                    totalCount = response.totalCount;
                    // With reset, earlier results are cleared before this page is shown, so a new
                    // query (page 0, reset true) replaces the list.
                    if (reset && view != null) {
                        view.clearResults();
                    }
                    if (view != null) {
                        view.showSearchResults(response);
                    }
                }

                @Override
                public void onError(ResponseMessage message) {
                    loading = false;
                    if (view != null) {
                        // Only a first-page failure shows the network error; a later page reports
                        // null results instead.
                        if (page == 0) {
                            view.showNetworkError();
                        } else {
                            view.showSearchResults(null);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getTotalCount() {
        return totalCount;
    }

    @Override
    public void release() {
        loading = false;
        view = null;
    }

}
