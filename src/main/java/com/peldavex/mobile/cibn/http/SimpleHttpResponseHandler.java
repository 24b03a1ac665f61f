package com.peldavex.mobile.cibn.http;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Callback that unwraps the API's reply envelope: onSuccess gets the text of the reply's data
 * (null when it has none) when the reply has status 1, onFailure gets the error (or null) and the
 * error text otherwise. onFinish follows either of them.
 */
public abstract class SimpleHttpResponseHandler {

    public void onStart() {
    }

    protected abstract void onSuccess(String content);

    public abstract void onFailure(Throwable error, String content);

    public void onFinish() {
    }

    /** Called with the reply text ("" when the request failed), the error and its message. */
    public void sendResponse(String result, Throwable error, String msg) {
        if (error != null || result == null || result.length() == 0) {
            onFailure(error, msg);
        } else {
            String data = null;
            String errorDesc = "";
            boolean ok = false;
            try {
                JsonObject reply = new JsonParser().parse(result).getAsJsonObject();
                ok = reply.has("status") && reply.get("status").getAsInt() == 1;
                if (reply.has("errorDesc") && !reply.get("errorDesc").isJsonNull()) {
                    errorDesc = reply.get("errorDesc").getAsString();
                }
                JsonElement element = reply.get("data");
                if (element != null && !element.isJsonNull()) {
                    data = element.toString();
                }
            } catch (RuntimeException e) {
                ok = false;
                errorDesc = "返回数据异常";
            }
            if (ok) {
                onSuccess(data);
            } else {
                onFailure(null, errorDesc);
            }
        }
        onFinish();
    }
}
