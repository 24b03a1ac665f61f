/*
 * Defines the view and presenter pair for the search start page. The presenter loads hot words and
 * search history, reports whether history exists and clears it by type. The view shows or hides
 * these and can dismiss its open dialog.
 */
package com.jalredor.appstore.search.contract;

import com.jalredor.appstore.bean.search.AppStoreSearchHistoryListResponse;
import com.jalredor.appstore.bean.search.AppStoreSearchRecmdWordsList;

public class AppStoreSearchContract {

    public interface View {
        void setPresenter(Presenter presenter);

        boolean dismissDialogIfShowing();

        void showSearchHistory(AppStoreSearchHistoryListResponse response);

        void hideSearchHistory();

        void showHotWords(AppStoreSearchRecmdWordsList list);
    }

    public interface Presenter {
        void release();

        void clearSearchHistory(int type);

        boolean hasSearchHistory();

        void loadSearchHistory();

        void loadHotWords();
    }

}
