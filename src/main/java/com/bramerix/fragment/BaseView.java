/*
 * Contract for views that receive refreshed list data and completion notices.
 */
package com.bramerix.fragment;

import java.util.List;

public interface BaseView<T> {
	//刷新数据
	void refreshUi(List<T> t);
	//刷新完成
	void refreshComplete();
	
}
