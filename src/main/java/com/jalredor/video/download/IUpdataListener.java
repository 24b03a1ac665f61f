/*
 * Declares one callback that hands an AppUpgradeInfo to its implementer.
 */
package com.jalredor.video.download;

import com.peldavex.mobile.cibn.beans.AppUpgradeInfo;

public interface IUpdataListener {
	/**
	 * 存在升级数据时候回调
	 */
	void onUpgradeAvailable(AppUpgradeInfo appUpgradeInfo);
}
