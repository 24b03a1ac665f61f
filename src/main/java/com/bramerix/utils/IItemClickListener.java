/*
 * Exposes a refresh view of type K and accepts item touch listeners.
 */
package com.bramerix.utils;

import com.chad.library.adapter.base.listener.SimpleClickListener;

public interface IItemClickListener<K> {

	K getRefreshView();

	void addOnItemTouchListener(SimpleClickListener listener);

}
