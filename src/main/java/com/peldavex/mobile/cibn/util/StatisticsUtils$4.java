package com.peldavex.mobile.cibn.util;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.ParentId;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;

final class StatisticsUtils$4 implements APIHttpCallback {
    /**
     * Parses the result without checking for empty, and the parsed response is not used.
     */
    @Override
    public void onResult(String result, HttpException e, String error) {
        ResponseInfoBase<ParentId> response = new ResponseInfoBase();
        response = ResponseInfoBase.fromJson(result, ParentId.class);
    }
}
