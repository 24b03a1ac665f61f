/*
 * Pairs a presenter, bound to an Activity, that loads a first page by page and size and further
 * pages by page alone, with a view that receives wrapped results or signals.
 */
package com.bramerix.contract;

import android.app.Activity;

import com.bramerix.entity.PictureMainDataWrapper;

public interface PictureMainContract {

    interface Presenter{
        void init(Activity act);
        void getMainPageData(int page,int size);
        void getMainPageMoreData(int page);
        void death();
    }

    interface View{
        void setPresenter(PictureMainContract.Presenter presenter);
        void showMainData(PictureMainDataWrapper data);
        void showMainMoreData(PictureMainDataWrapper data);
        void showEmptyPage();
        void loadAllData();
        void clearList();
    }

}
