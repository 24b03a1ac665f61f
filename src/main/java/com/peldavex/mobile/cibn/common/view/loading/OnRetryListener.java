package com.peldavex.mobile.cibn.common.view.loading;

/**
 * reTry listener
 */

public interface OnRetryListener {

	/**
	 * retry
	 */
	void onRetry();
}
