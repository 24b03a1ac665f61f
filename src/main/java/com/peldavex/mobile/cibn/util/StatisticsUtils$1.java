package com.peldavex.mobile.cibn.util;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.ParentId;
import com.peldavex.mobile.cibn.beans.StatisticsDataInfo;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;

/**
 * Callback for postDataByApp. It keeps the report so the response can be matched to its type.
 */
final class StatisticsUtils$1 implements APIHttpCallback {
    final StatisticsDataInfo dataInfo;

    StatisticsUtils$1(StatisticsDataInfo dataInfo) {
        this.dataInfo = dataInfo;
    }

    /**
     * An empty result is ignored, and e and error are not consulted. Only a type-101 report stores
     * the returned id, which later crash reports use as their parent.
     */
    @Override
    public void onResult(String result, HttpException e, String error) {
        if (!result.equals("")) {
            ResponseInfoBase<ParentId> response = new ResponseInfoBase();
            response = ResponseInfoBase.fromJson(result, ParentId.class);
            if (this.dataInfo.getType() == 101 && response.getData() != null) {
                StatisticsUtils.lastParentId = ((ParentId)response.getData()).getId();
                SharePrefUtils.setLogParentId(StatisticsUtils.lastParentId);
            }
        }

    }
}
