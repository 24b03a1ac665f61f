/*
 * Sends a brand list request through the shared APIHttpUtils instance and reports each reply to an
 * IBrandListModelCallback, either onSuccess with the parsed BrandListResponse or onFailure with a
 * message chosen by ModelReplies.
 */
package com.peldavex.mobile.cibn.model;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.BrandListRequest;
import com.peldavex.mobile.cibn.beans.BrandListResponse;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;

/** Posts to "getBrandList". */
public class BrandListModel implements IBrandListModel {

    @Override
    public void requestBrandList(BrandListRequest request, final IBrandListModelCallback callback) {
        APIHttpUtils.getInstance().postObject("getBrandList", request, new APIHttpCallback() {
            @Override
            public void onResult(String result, HttpException e, String msg) {
                ResponseInfoBase<BrandListResponse> reply = ModelReplies.parse(result, BrandListResponse.class);
                // A status of 1 with no data still counts as a failure, so onSuccess is never
                // passed null.
                if (ModelReplies.succeeded(reply) && reply.data != null) {
                    callback.onSuccess(reply.data);
                } else {
                    // An empty result gives NETWORK_ERROR; otherwise the server's errorDesc is
                    // used when it is set, else DATA_ERROR.
                    callback.onFailure(ModelReplies.errorOf(result, reply));
                }
            }
        });
    }
}
