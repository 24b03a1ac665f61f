package com.bramerix.utils;

/**
 * Result of a paged list request (NetUtils.ListHttpGet): onResponse gets the parsed page,
 * onError a failed request.
 */
public interface ListHttpCallback<T> {

	void onResponse(T result);

	void onError();

}
