/*
 * Fetches keyword suggestions through the shared repository and hands them, or null on failure, to
 * the bound view along with the keyword that produced them. release nulls the view so later
 * callbacks are ignored.
 */
package com.jalredor.appstore.search;

import com.jalredor.appstore.bean.search.AppStoreSearchSuggestListResponse;
import com.jalredor.appstore.search.contract.AppStoreSearchSuggestContract;
import com.jalredor.appstore.source.AppStoreDataSource;
import com.jalredor.appstore.source.AppStoreRepository;
import com.jalredor.appstore.source.ICallbackListener;
import com.jalredor.appstore.source.ResponseMessage;

public class AppStoreSearchSuggestPresenter implements AppStoreSearchSuggestContract.Presenter {

    private final AppStoreDataSource dataSource;
    AppStoreSearchSuggestContract.View view;

    public AppStoreSearchSuggestPresenter(AppStoreSearchSuggestContract.View view) {
        this.view = view;
        dataSource = AppStoreRepository.getInstance();
        attachView();
    }

    void attachView() {
        view.setPresenter(this);
    }

    @Override
    public void loadSuggestions(final String keyword) {
        dataSource.loadSuggestions(keyword, new ICallbackListener<AppStoreSearchSuggestListResponse>() {
            @Override
            public void onSuccess(AppStoreSearchSuggestListResponse list) {
                if (view != null) {
                    view.showSuggestions(list, keyword);
                }
            }

            @Override
            public void onError(ResponseMessage message) {
                if (view != null) {
                    view.showSuggestions(null, keyword);
                }
            }
        });
    }

    @Override
    public void clearSuggestions() {
        if (view != null) {
            view.hideSuggestions();
        }
    }

    @Override
    public void release() {
        view = null;
    }

}
