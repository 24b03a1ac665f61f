/*
 * Backs the search home fragment: hot keywords, search history and clearing history are fetched or
 * changed through the shared repository, and the outcomes are pushed to the bound view. Every
 * callback checks for a null view, so results arriving after release are discarded.
 */
package com.jalredor.appstore.search;

import com.jalredor.appstore.bean.search.AppStoreSearchHistoryListResponse;
import com.jalredor.appstore.bean.search.AppStoreSearchRecmdWordsList;
import com.jalredor.appstore.search.contract.AppStoreSearchContract;
import com.jalredor.appstore.source.AppStoreDataSource;
import com.jalredor.appstore.source.AppStoreRepository;
import com.jalredor.appstore.source.ICallbackListener;
import com.jalredor.appstore.source.ResponseMessage;

public class AppStoreSearchPresenter implements AppStoreSearchContract.Presenter {

    private final AppStoreDataSource dataSource;
    AppStoreSearchContract.View view;

    public AppStoreSearchPresenter(AppStoreSearchContract.View appstoreSearchFragment) {
        this.view = appstoreSearchFragment;
        dataSource = AppStoreRepository.getInstance();
        attachView();
    }

    void attachView() {
        view.setPresenter(this);
    }

    /**
     * On failure the view gets null instead of a word list, so it must handle a null response.
     */
    @Override
    public void loadHotWords() {
        dataSource.getHotKeywords(new ICallbackListener<AppStoreSearchRecmdWordsList>() {

            @Override
            public void onSuccess(AppStoreSearchRecmdWordsList response) {
                if (view != null) {
                    view.showHotWords(response);
                }
            }

            @Override
            public void onError(ResponseMessage message) {
                if (view != null) {
                    view.showHotWords(null);
                }
            }
        });
    }

    /**
     * Works like loadHotWords: success passes the list, and an error passes null to the same view
     * method.
     */
    @Override
    public void loadSearchHistory() {
        dataSource.getSearchHistory(new ICallbackListener<AppStoreSearchHistoryListResponse>() {
            @Override
            public void onSuccess(AppStoreSearchHistoryListResponse list) {
                if (view != null) {
                    view.showSearchHistory(list);
                }
            }

            @Override
            public void onError(ResponseMessage message) {
                if (view != null) {
                    view.showSearchHistory(null);
                }
            }
        });
    }

    @Override
    public void clearSearchHistory(int userId) {
        if (view != null) {
            view.hideSearchHistory();
        }
        dataSource.deleteSearchHistory(userId);
    }

    @Override
    public boolean hasSearchHistory() {
        return view != null ? view.dismissDialogIfShowing() : false;
    }

    @Override
    public void release() {
        view = null;
    }

}
