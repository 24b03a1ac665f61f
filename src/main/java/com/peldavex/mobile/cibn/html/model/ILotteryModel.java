/*
 * Declares the asynchronous lottery draw request, whose callback gets the parsed ToLotteryResponse
 * or an error message.
 */
package com.peldavex.mobile.cibn.html.model;

import com.peldavex.mobile.cibn.beans.lottery.ToLotteryRequest;
import com.peldavex.mobile.cibn.beans.lottery.ToLotteryResponse;

public interface ILotteryModel {
    void requestLottery(ToLotteryRequest postRequest, ILotteryModelCallback callback);

    interface ILotteryModelCallback {
        void onSuccess(ToLotteryResponse response);

        void onError(String errorMsg);
    }
}
