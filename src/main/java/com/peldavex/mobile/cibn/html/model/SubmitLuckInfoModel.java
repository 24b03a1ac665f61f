package com.peldavex.mobile.cibn.html.model;

import com.peldavex.mobile.cibn.beans.lottery.SubmitLuckInfoRequest;
import com.peldavex.mobile.cibn.http.APIHttpUtils;

public class SubmitLuckInfoModel implements ISubmitLuckInfoModel {
    @Override
    public void submitLuckInfo(SubmitLuckInfoRequest postRequest, final ISubmitLuckInfoModelCallback callback) {
        // Posts to the "toSaveLuckInfo" action. SubmitLuckInfoModel$1 passes the outcome to
        // callback.
        APIHttpUtils.getInstance().postObject("toSaveLuckInfo", postRequest, new SubmitLuckInfoModel$1(this, callback));
    }
}
