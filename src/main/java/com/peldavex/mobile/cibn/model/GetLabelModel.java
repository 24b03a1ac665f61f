/*
 * Requests the label group list through the shared APIHttpUtils at GET_GROUP_LIST and answers the
 * IGetLabelModelCallback, either onSuccess with the parsed GetLabelListModelResponse or onFailure
 * with a message from ModelReplies.
 */
package com.peldavex.mobile.cibn.model;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.GetLabelListModelResponse;
import com.peldavex.mobile.cibn.beans.GetLabelModelRequest;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.http.HttpConstants;

/** Posts to getGroupList. */
public class GetLabelModel implements IGetLabelModel {

    @Override
    public void getLabelList(GetLabelModelRequest request, final IGetLabelModelCallback callback) {
        APIHttpUtils.getInstance().postObject(HttpConstants.GET_GROUP_LIST, request, new APIHttpCallback() {
            @Override
            public void onResult(String result, HttpException e, String msg) {
                ResponseInfoBase<GetLabelListModelResponse> reply = ModelReplies.parse(result, GetLabelListModelResponse.class);
                // Both status 1 and non-null data are needed, so onSuccess never gets null.
                if (ModelReplies.succeeded(reply) && reply.data != null) {
                    callback.onSuccess(reply.data);
                } else {
                    // The message is NETWORK_ERROR for an empty result, the server's errorDesc if
                    // set, otherwise DATA_ERROR.
                    callback.onFailure(ModelReplies.errorOf(result, reply));
                }
            }
        });
    }
}
