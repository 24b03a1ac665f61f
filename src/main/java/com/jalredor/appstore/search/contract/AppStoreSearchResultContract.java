/*
 * Pairs a search results view with a presenter that loads one page of results per keyword, either
 * refreshing or appending, and reports the total count the view uses to decide whether more pages
 * exist.
 */
package com.jalredor.appstore.search.contract;

import com.jalredor.appstore.bean.search.AppStoreOnSearchResultListResponse;

public class AppStoreSearchResultContract {

    public interface View {
        void setPresenter(Presenter presenter);

        void showNetworkError();

        void showSearchResults(AppStoreOnSearchResultListResponse response);

        void onSearch(String keyword);

        void clearResults();

        void finishLoading();
    }

    public interface Presenter {
        void release();

        void loadSearchResults(String keyword, int page, boolean refresh);

        int getTotalCount();
    }
}
