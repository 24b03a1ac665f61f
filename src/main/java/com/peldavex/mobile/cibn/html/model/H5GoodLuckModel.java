package com.peldavex.mobile.cibn.html.model;

import com.peldavex.mobile.cibn.beans.lottery.GoodLuckRequest;
import com.peldavex.mobile.cibn.http.APIHttpUtils;

public class H5GoodLuckModel implements IGoodLuckModel {
    @Override
    public void requestGoodLuck(GoodLuckRequest postRequest, final IGoodLuckModelCallback callback) {
        // Posts to the "toGoodluck" action. H5GoodLuckModel$1 passes the outcome to callback.
        APIHttpUtils.getInstance().postObject("toGoodluck", postRequest, new H5GoodLuckModel$1(this, callback));
    }
}
