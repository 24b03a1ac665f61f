/*
 * Pairs a suggestion view, which shows suggestions for a query or hides them, with a presenter
 * that loads suggestions for a keyword, clears them and can be released.
 */
package com.jalredor.appstore.search.contract;

import com.jalredor.appstore.bean.search.AppStoreSearchSuggestListResponse;

public class AppStoreSearchSuggestContract {

    public interface View {
        void setPresenter(Presenter presenter);

        void showSuggestions(AppStoreSearchSuggestListResponse response, String query);

        void hideSuggestions();
    }

    public interface Presenter {
        void release();

        void loadSuggestions(String keyword);

        void clearSuggestions();
    }
}
