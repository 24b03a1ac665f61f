/*
 * Callback for asynchronous requests, receiving either a typed result or an error message.
 */
package com.bramerix.source;

public interface IPicCallbackListener<T> {

    void onSuccess(T data);
    void onFailed(String errorMsg);

}
