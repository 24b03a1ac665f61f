/*
 * Pairs the ad display view with its presenter, which shows a stored image file or finishes.
 */
package com.peldavex.mobile.cibn.advpager.impl;

public interface AdvDisplayerContract {
    public interface View {
        void showImage(String filePath);

        void showDefault();

        void finishAdv();
    }

    public interface Presenter {
        void showAdv();

        void detachView();
    }
}
