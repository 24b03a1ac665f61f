/*
 * Generic callback delivering either a typed response or a ResponseMessage error.
 */
package com.jalredor.appstore.source;

public interface ICallbackListener<T> {
    void onSuccess(T response);
    void onError(ResponseMessage errorMessage);
}
