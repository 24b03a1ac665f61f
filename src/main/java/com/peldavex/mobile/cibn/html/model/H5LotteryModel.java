package com.peldavex.mobile.cibn.html.model;

import com.peldavex.mobile.cibn.beans.lottery.ToLotteryRequest;
import com.peldavex.mobile.cibn.http.APIHttpUtils;

public class H5LotteryModel implements ILotteryModel {
    @Override
    public void requestLottery(ToLotteryRequest postRequest, final ILotteryModelCallback callback) {
        // Posts to the "toLottery" action. H5LotteryModel$1 passes the outcome to callback.
        APIHttpUtils.getInstance().postObject("toLottery", postRequest, new H5LotteryModel$1(this, callback));
    }
}
