package com.peldavex.mobile.cibn.util;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.ParentId;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;

/**
 * Callback for a crash log post. endpoint holds the file name to delete.
 */
final class StatisticsUtils$2 implements APIHttpCallback {
    final String endpoint;

    StatisticsUtils$2(String endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * The file is deleted only when status is 1. Any other status leaves it for a later upload.
     */
    @Override
    public void onResult(String result, HttpException e, String error) {
        if (!result.equals("")) {
            ResponseInfoBase<ParentId> response = new ResponseInfoBase();
            response = ResponseInfoBase.fromJson(result, ParentId.class);
            if (response.getStatus() == 1) {
                StatisticsUtils.deleteCrashFile(this.endpoint);
            }
        }

    }
}
