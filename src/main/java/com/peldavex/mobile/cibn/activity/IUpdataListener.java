/*
 * Callback interface that receives an AppUpgradeInfo through onUpgradeInfo.
 */
package com.peldavex.mobile.cibn.activity;

import com.peldavex.mobile.cibn.beans.AppUpgradeInfo;

public interface IUpdataListener {
	public void onUpgradeInfo(AppUpgradeInfo info);
}
