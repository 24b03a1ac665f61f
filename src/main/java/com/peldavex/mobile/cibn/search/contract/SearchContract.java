/*
 * Defines the presenter and view pair for the search start page: the presenter loads history and
 * hot recommendations, removes one history item by position or clears all of it, and answers
 * hasHistory, while the view shows or clears these lists.
 */
package com.peldavex.mobile.cibn.search.contract;

import com.peldavex.mobile.cibn.beans.response.SearchHistoryList;
import com.peldavex.mobile.cibn.beans.response.SearchRecmdWordsList;

/**
 * SearchFragment Contract
 */
public interface SearchContract {

    interface Presenter {

        void loadHistory();

        void removeHistoryItem(int position);

        void clearHistory();

        boolean hasHistory();

        void loadHotRecommend();
    }

    interface View {

        void showHotRecommendList(SearchRecmdWordsList list);

        void showHistoryList(SearchHistoryList list);

        void clearHistoryList();

        void setPresenter(Presenter presenter);

        boolean onInterceptBackPressEvent();
    }
}
