/*
 * Declares the asynchronous share request. Its success callback carries no data, only the fact of
 * success.
 */
package com.peldavex.mobile.cibn.html.model;

import com.peldavex.mobile.cibn.beans.lottery.ToShareLuckRequest;

public interface IShareLuckModel {
    void requestShareLuck(ToShareLuckRequest postRequest, IShareLuckModelCallback callback);

    interface IShareLuckModelCallback {
        void onSuccess();

        void onError(String errorMsg);
    }
}
