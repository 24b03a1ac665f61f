/*
 * Loads ad data asynchronously and reports through a callback, either success with the ad info or
 * failure.
 */
package com.peldavex.mobile.cibn.advpager.impl;

import com.peldavex.mobile.cibn.beans.response.AdvPictureInfoBean;

public interface ILoadAdvModel {
    void load(LoadAdvModelCallback callback);

    public interface LoadAdvModelCallback{
        void onSuccess(AdvPictureInfoBean advInfo);

        void onFailed();
    }
}
