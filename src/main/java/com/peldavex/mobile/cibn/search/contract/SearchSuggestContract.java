/*
 * Pairs a suggestion presenter, which loads, stops or clears suggestions for a keyword, with a
 * view that shows a suggestion list together with the keyword that produced it, or clears that
 * list.
 */
package com.peldavex.mobile.cibn.search.contract;

import com.peldavex.mobile.cibn.beans.response.SearchSuggestList;

/**
 * SearchSuggestFragment Contract
 */
public interface SearchSuggestContract {

    interface Presenter {

        void clearSuggestions();

        void stopSuggestions();

        void loadSuggestions(String keyword);

    }

    interface View {

        void showSearchSuggestList(SearchSuggestList list, String keyword);

        void clearSearchSuggestList();

        void setPresenter(Presenter presenter);

    }
}
