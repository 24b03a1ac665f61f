/*
 * Receives the app-upgrade check response, parses it as AppUpgradeInfo and passes the whole
 * response to the pager's setNewAppData.
 */
package com.peldavex.mobile.cibn.base.impl;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.AppUpgradeInfo;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.http.APIHttpCallback;

class UserCenterTabPager$5
  implements APIHttpCallback
{
  final UserCenterTabPager pager;

  UserCenterTabPager$5(UserCenterTabPager paramUserCenterTabPager)
  {
    this.pager = paramUserCenterTabPager;
  }

  @Override
  public void onResult(String paramString1, HttpException paramHttpException, String paramString2)
  {
    if (!paramString1.equals("")) {
      ResponseInfoBase localResponseInfoBase = new ResponseInfoBase();
      localResponseInfoBase = ResponseInfoBase.fromJson(paramString1, AppUpgradeInfo.class);
      // Only a parsed response that has data and status 1 reaches setNewAppData. An empty body, a
      // failed parse or any other status is dropped silently, and the error arguments are never
      // read.
      if ((localResponseInfoBase != null) && (localResponseInfoBase.getData() != null) && (localResponseInfoBase.getStatus() == 1))
        this.pager.setNewAppData(localResponseInfoBase);
    }
  }
}
