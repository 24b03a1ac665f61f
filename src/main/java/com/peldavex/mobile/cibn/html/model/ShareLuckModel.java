package com.peldavex.mobile.cibn.html.model;

import com.peldavex.mobile.cibn.beans.lottery.ToShareLuckRequest;
import com.peldavex.mobile.cibn.http.APIHttpUtils;

public class ShareLuckModel implements IShareLuckModel {
    /**
     * 分享
     */
    @Override
    public void requestShareLuck(ToShareLuckRequest postRequest, final IShareLuckModelCallback callback) {
        // Posts to the "toShareLuck" action. ShareLuckModel$1 passes the outcome to callback.
        APIHttpUtils.getInstance().postObject("toShareLuck", postRequest, new ShareLuckModel$1(this, callback));
    }
}
