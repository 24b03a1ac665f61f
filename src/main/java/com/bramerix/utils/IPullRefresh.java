/*
 * Abstracts a pull-to-refresh list: callers get its view and layout type, attach item touch
 * listeners and a pull-up/pull-down listener, and call refreshComplete once loading ends.
 */
package com.bramerix.utils;

import com.chad.library.adapter.base.listener.SimpleClickListener;

public interface IPullRefresh<T> {

	T getRefreshView();

	int getRefreshType();

	void addOnItemTouchListener(SimpleClickListener listener);

	void refreshComplete();

	void setPullUpRefreshListener(PullUpRefreshListener listener);

	public interface PullUpRefreshListener {
		void pullUp();

		void pullDown();
	}

	public static final int TYPE_LISTVIEW_VERTICAL = 1;
	public static final int TYPE_LISTVIEW_HORIZONTAL = 2;
	public static final int TYPE_WATER_FALL = 3;

}
