/*
 * Declares the asynchronous submission of luck info. Success reports no data, while failure
 * carries a message.
 */
package com.peldavex.mobile.cibn.html.model;

import com.peldavex.mobile.cibn.beans.lottery.SubmitLuckInfoRequest;

public interface ISubmitLuckInfoModel {
    void submitLuckInfo(SubmitLuckInfoRequest postRequest, ISubmitLuckInfoModelCallback callback);

    interface ISubmitLuckInfoModelCallback {
        void onSuccess();

        void onError(String errorMsg);
    }
}
