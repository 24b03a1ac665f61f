/*
 * Callback pair: onResponse delivers a typed result, and onError reports a failure with no detail.
 */
package com.bramerix.utils;

public interface HttpCallback<T> {

	void onResponse(T result);

	void onError();

}
