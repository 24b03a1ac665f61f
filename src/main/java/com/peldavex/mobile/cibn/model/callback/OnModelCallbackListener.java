/*
 * Callback pair for an asynchronous model result: onSuccess receives the data, onError a
 * ResponseMessage.
 */
package com.peldavex.mobile.cibn.model.callback;

public interface OnModelCallbackListener<T> {
    void onSuccess(T resultData);

    void onError(ResponseMessage message);
}
