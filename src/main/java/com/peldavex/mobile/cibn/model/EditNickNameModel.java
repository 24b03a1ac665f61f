/*
 * Posts a nickname change through the shared APIHttpUtils to USER_EDIT_NICKNAME and answers the
 * IEditNickNameModelCallback once per reply, either onSuccess with the parsed EditNickNameResponse
 * or onFailure with a text from ModelReplies.
 */
package com.peldavex.mobile.cibn.model;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.EditNickNameRequest;
import com.peldavex.mobile.cibn.beans.EditNickNameResponse;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.http.HttpConstants;

/** Posts to user/editnickname. */
public class EditNickNameModel implements IEditNickNameModel {

    @Override
    public void editNickName(EditNickNameRequest request, final IEditNickNameModelCallback callback) {
        APIHttpUtils.getInstance().postObject(HttpConstants.USER_EDIT_NICKNAME, request, new APIHttpCallback() {
            @Override
            public void onResult(String result, HttpException e, String msg) {
                ResponseInfoBase<EditNickNameResponse> reply = ModelReplies.parse(result, EditNickNameResponse.class);
                // Status 1 without data is treated as a failure, so onSuccess is never passed
                // null.
                if (ModelReplies.succeeded(reply) && reply.data != null) {
                    callback.onSuccess(reply.data);
                } else {
                    // The text is NETWORK_ERROR for an empty result, the server's errorDesc when
                    // present, otherwise DATA_ERROR.
                    callback.onFailure(ModelReplies.errorOf(result, reply));
                }
            }
        });
    }
}
