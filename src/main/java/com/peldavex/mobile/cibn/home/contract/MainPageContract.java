/*
 * Links a view that shows main-page data or switches to a page with a presenter that loads and
 * releases data; the view receives its presenter through setPresenter.
 */
package com.peldavex.mobile.cibn.home.contract;

import com.peldavex.mobile.cibn.home.entry.MainPageDataResponse;

public interface MainPageContract {
    interface View {

        void setPresenter(MainPageContract.Presenter presenter);

        void showMainPage(MainPageDataResponse response);

        void showPage(int page);
    }

    interface Presenter {

        void loadData();

        void release();
    }
}
