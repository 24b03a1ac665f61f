/*
 * Posts through the shared APIHttpUtils to IF_LIVE and answers the IIfLiveModelCallback, either
 * onSuccess with the parsed IfLiveInfoBean or onError with a text from ModelReplies.
 */
package com.peldavex.mobile.cibn.model;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.IfLiveBean;
import com.peldavex.mobile.cibn.beans.response.IfLiveInfoBean;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.http.HttpConstants;

/** Posts to ifLive. */
public class IfLiveModel implements IIfLiveModel {

    @Override
    public void requestIfLive(IfLiveBean request, final IIfLiveModelCallback callback) {
        APIHttpUtils.getInstance().postObject(HttpConstants.IF_LIVE, request, new APIHttpCallback() {
            @Override
            public void onResult(String result, HttpException e, String msg) {
                ResponseInfoBase<IfLiveInfoBean> reply = ModelReplies.parse(result, IfLiveInfoBean.class);
                // Status 1 alone is not enough; a reply without data goes to onError.
                if (ModelReplies.succeeded(reply) && reply.data != null) {
                    callback.onSuccess(reply.data);
                } else {
                    // The text is NETWORK_ERROR on an empty result, else the server's errorDesc,
                    // else DATA_ERROR.
                    callback.onError(ModelReplies.errorOf(result, reply));
                }
            }
        });
    }
}
