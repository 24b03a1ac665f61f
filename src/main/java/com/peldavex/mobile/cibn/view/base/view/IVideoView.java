/*
 * Contract for video pages: refresh completion, data-change notification, empty-list reload,
 * loading and error views, and a login check.
 */
package com.peldavex.mobile.cibn.view.base.view;

import com.peldavex.mobile.cibn.share.view.IBaseView;

public interface IVideoView extends IBaseView {

	void completeRefresh();

	void notifyDataChanged();

	void loadDataIfEmpty();

	void showLoadingView();

	void hideLoadingView();

	void showErrorView();

	boolean isLoggedIn();
}
