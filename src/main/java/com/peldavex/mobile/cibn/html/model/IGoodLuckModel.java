/*
 * Declares the asynchronous goodluck request, whose callback gets either the parsed
 * GoodLuckResponse or an error message.
 */
package com.peldavex.mobile.cibn.html.model;

import com.peldavex.mobile.cibn.beans.lottery.GoodLuckRequest;
import com.peldavex.mobile.cibn.beans.lottery.GoodLuckResponse;

public interface IGoodLuckModel {
    void requestGoodLuck(GoodLuckRequest postRequest, IGoodLuckModelCallback callback);

    interface IGoodLuckModelCallback {
        void onSuccess(GoodLuckResponse response);

        void onError(String errorMsg);
    }
}
