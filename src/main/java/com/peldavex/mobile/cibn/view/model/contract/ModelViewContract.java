/*
 * Generic contract for a model view holding items of type T, with loading, empty and clear states,
 * plus a presenter lifecycle of start, stop and release.
 */
package com.peldavex.mobile.cibn.view.model.contract;

public interface ModelViewContract {

    interface View<T> {

        android.view.View getView();

        void setView(android.view.View view);

        /**
         * Takes varargs, so callers can pass any number of items, including none.
         */
        void setItems(T... t);

        void showLoading();

        void hideLoading();

        void showEmpty();

        boolean isEmpty();

        void clearView();
    }

    interface Presenter {
        void start();

        void stop();

        void release();
    }
}
