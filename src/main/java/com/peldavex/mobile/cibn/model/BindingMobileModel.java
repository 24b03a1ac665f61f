/*
 * Posts a BindingMobileRequest to the bindingMobile endpoint and reports the outcome to the
 * callback. ModelReplies parses the reply text into an envelope and decides success, and a failure
 * is passed on with an error text taken from the raw reply and the parsed envelope.
 */
package com.peldavex.mobile.cibn.model;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.BindingMobileRequest;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.http.HttpConstants;

/** Posts to bindingMobile. */
public class BindingMobileModel implements IBindingMobileModel {

    @Override
    public void bindMobile(BindingMobileRequest request, final IBindingMobileModelCallback callback) {
        APIHttpUtils.getInstance().postObject(HttpConstants.BINDING_MOBILE, request, new APIHttpCallback() {
            @Override
            public void onResult(String result, HttpException e, String msg) {
                // Object.class is passed because only the envelope's outcome is read here, never
                // its data.
                ResponseInfoBase<Object> reply = ModelReplies.parse(result, Object.class);
                if (ModelReplies.succeeded(reply)) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(ModelReplies.errorOf(result, reply));
                }
            }
        });
    }
}
