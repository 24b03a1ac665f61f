/*
 * Delivers an asynchronous result: onSuccess with the data, or onError with a message.
 */
package com.peldavex.mobile.cibn.source;

public interface ICallback<T> {

    void onSuccess(T data);

    void onError(String msg);

}
