/*
 * Both report calls take the same path. A null request is ignored; any other is posted to the
 * share-log endpoint, and the reply body and error text go only to the debug log, so callers never
 * learn whether the report succeeded.
 */
package com.peldavex.mobile.cibn.share.model;

import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.http.HttpConstants;
import com.peldavex.mobile.cibn.share.beans.share.ShareReportRequest;

/**
 * Posts each share log to toShareLog; the answer is only logged.
 */
public class ShareReportModelImpl implements IShareReportModel {
    private static final String TAG = "ShareReportModel";

    @Override
    public void submitReport(ShareReportRequest request) {
        post(request);
    }

    @Override
    public void fetchReport(ShareReportRequest request) {
        post(request);
    }

    private void post(ShareReportRequest request) {
        if (request == null) {
            return;
        }
        APIHttpUtils.getInstance().postObject(HttpConstants.TO_SHARE_LOG, request, new APIHttpCallback() {
            @Override
            public void onResult(String data, HttpException exception, String error) {
                // The HttpException itself is not logged; only the body and the error string are.
                Log.d(TAG, "toShareLog: " + data + " " + error);
            }
        });
    }
}
