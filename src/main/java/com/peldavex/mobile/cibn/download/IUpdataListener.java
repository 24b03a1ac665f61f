/*
 * Callback interface that receives an AppUpgradeInfo through updata.
 */
package com.peldavex.mobile.cibn.download;

import com.peldavex.mobile.cibn.beans.AppUpgradeInfo;

public interface IUpdataListener {
	void updata(AppUpgradeInfo appUpgradeInfo);
}
