package com.peldavex.mobile.cibn.html.model;

import com.peldavex.mobile.cibn.beans.lottery.GoodluckListRequest;
import com.peldavex.mobile.cibn.http.APIHttpUtils;

public class GoodluckListModel implements IGoodLuckListModel {

    @Override
    public void requestGoodluckList(GoodluckListRequest postRequest, final IGoodLuckListModelCallback callback) {
        // Posts to the "getGoodluckList" action. GoodluckListModel$1 passes the outcome to
        // callback.
        APIHttpUtils.getInstance().postObject("getGoodluckList", postRequest, new GoodluckListModel$1(this, callback));
    }
}
