/*
 * Pairs a results presenter, which runs a paged keyword search, tracks the current page and clears
 * results, with a view that shows results, an empty page or a no-network page.
 */
package com.peldavex.mobile.cibn.search.contract;

import com.peldavex.mobile.cibn.beans.response.SearchResultList;

/**
 * SearchResultFragment Contract
 */
public interface SearchResultContract {

    interface Presenter {

        void search(String keyword, int page);

        int getCurrentPage();

        void clearResults();

    }

    interface View {

        void showSearchResultList(SearchResultList list);

        void onSearch(String keyword);

        void clearList();

        void showEmptyPage();

        void noNetPage();

        void setPresenter(Presenter presenter);

    }
}
