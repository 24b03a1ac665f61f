/*
 * Pairs the ad loading presenter with a view that shows the ad as a banner or full screen, or
 * handles failure.
 */
package com.peldavex.mobile.cibn.advpager.impl;

import com.peldavex.mobile.cibn.beans.response.AdvPictureInfoBean;

public interface LoadAdvContract {
    interface View {
        void showBannerAdv(AdvPictureInfoBean advInfo);

        void showFullScreenAdv(AdvPictureInfoBean advInfo);

        void onAdvFailed();
    }

    public interface Presenter {
        void loadAdv();

        void detachView();
    }
}
