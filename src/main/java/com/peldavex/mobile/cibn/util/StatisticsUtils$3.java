package com.peldavex.mobile.cibn.util;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.ParentId;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;

final class StatisticsUtils$3 implements APIHttpCallback {
    /**
     * Skips an empty result. The parsed response is not kept, so player reports have no follow-up.
     */
    @Override
    public void onResult(String result, HttpException e, String error) {
        if (!result.equals("")) {
            ResponseInfoBase<ParentId> response = new ResponseInfoBase();
            response = ResponseInfoBase.fromJson(result, ParentId.class);
        }

    }
}
