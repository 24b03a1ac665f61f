/*
 * Fetches a resource's share types and decodes the reply with Gson's tree model instead of the
 * response envelope. Success maps the data object to ShareTypeResponse; every other outcome
 * reaches onGetShareTypeFailed with the best message at hand.
 */
package com.peldavex.mobile.cibn.share.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.http.HttpConstants;
import com.peldavex.mobile.cibn.share.beans.share.ShareTypeRequest;
import com.peldavex.mobile.cibn.share.beans.share.ShareTypeResponse;

/**
 * Posts the request to toShare; errorCode 0 with data is a success.
 */
public class ShareTypeModelImpl implements IShareTypeModel {

    @Override
    public void requestShareType(ShareTypeRequest request, final IShareTypeModelCallback callback) {
        APIHttpUtils.getInstance().postObject(HttpConstants.TO_SHARE, request, new APIHttpCallback() {
            @Override
            public void onResult(String data, HttpException exception, String error) {
                // With no callback, the reply is not even read.
                if (callback == null) {
                    return;
                }
                if (TextUtils.isEmpty(data)) {
                    callback.onGetShareTypeFailed(error);
                    return;
                }
                try {
                    // Text that is not JSON, or a JSON array, throws here; the catch turns that
                    // into a failure.
                    JsonObject root = new JsonParser().parse(data).getAsJsonObject();
                    JsonElement code = root.get("errorCode");
                    JsonElement body = root.get("data");
                    // For example, errorCode 0 with an object as data succeeds. errorCode 0 with
                    // null or array data fails, and a non-numeric or JSON-null errorCode throws in
                    // getAsInt, which the catch handles.
                    if (code != null && code.getAsInt() == 0 && body != null && body.isJsonObject()) {
                        callback.onGetShareTypeSuccess(new Gson().fromJson(body, ShareTypeResponse.class));
                    } else {
                        JsonElement desc = root.get("errorDesc");
                        // Without a usable errorDesc, the whole raw body becomes the failure
                        // message.
                        callback.onGetShareTypeFailed(desc != null && !desc.isJsonNull() ? desc.getAsString() : data);
                    }
                } catch (RuntimeException e) {
                    // The message is the exception's toString, so it includes the class name.
                    callback.onGetShareTypeFailed(e.toString());
                }
            }
        });
    }
}
