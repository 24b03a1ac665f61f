/*
 * Callback interface through which a UserInfo value is handed to a listener.
 */
package com.bramerix.utils;

import com.bramerix.statistics.entity.UserInfo;

public interface OnUserInfoChangeListener {

	/**
	 * 获取UserInfo
	 * @param ts
	 */
	public void getUserInfo(UserInfo ts);

}
