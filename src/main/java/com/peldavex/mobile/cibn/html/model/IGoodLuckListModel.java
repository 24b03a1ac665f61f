/*
 * Declares the asynchronous goodluck-list request, whose callback receives either the parsed list
 * response or an error message.
 */
package com.peldavex.mobile.cibn.html.model;

import com.peldavex.mobile.cibn.beans.lottery.GoodLuckListResponse;
import com.peldavex.mobile.cibn.beans.lottery.GoodluckListRequest;

public interface IGoodLuckListModel {
    void requestGoodluckList(GoodluckListRequest postRequest, IGoodLuckListModelCallback callback);

    interface IGoodLuckListModelCallback {
        void onSuccess(GoodLuckListResponse response);

        void onError(String errorMsg);
    }
}
