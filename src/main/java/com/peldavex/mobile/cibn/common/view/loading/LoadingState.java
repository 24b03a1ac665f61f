package com.peldavex.mobile.cibn.common.view.loading;

/**
 * LoadingView's State
 */

public enum LoadingState {

	/**
	 * LoadingView's loading State
	 */
	STATE_LOADING,

	/**
	 * LoadingView's empty State
	 */
	STATE_EMPTY,

	/**
	 * LoadingView's no net State
	 */
	STATE_NO_NET,

	/**
	 * LoadingView's error State
	 */
	STATE_ERROR,
	/**
	 * should dismiss the loading view, show the contents
	 */
	STATE_DISMISS,

	/**
	 * the request failed: shows the error panel with its retry button
	 */
	STATE_RETRY,

	/**
	 * loaded: same as STATE_DISMISS
	 */
	STATE_LOADING_SUCCESS
}
