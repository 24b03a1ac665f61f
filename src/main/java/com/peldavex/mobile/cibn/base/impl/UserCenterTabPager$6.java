/*
 * Handles the user-info response by parsing it as UserInfo. When the nickname is present and not
 * empty, it stores the object as JSON in shared preferences, sets it on the pager and signals the
 * pager's handler.
 */
package com.peldavex.mobile.cibn.base.impl;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.UserInfo;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.util.SharePrefUtils;

class UserCenterTabPager$6
  implements APIHttpCallback
{
  final UserCenterTabPager pager;

  UserCenterTabPager$6(UserCenterTabPager paramUserCenterTabPager)
  {
    this.pager = paramUserCenterTabPager;
  }

  @Override
  public void onResult(String paramString1, HttpException paramHttpException, String paramString2)
  {
    if (!paramString1.equals(""))
    {
      UserInfo localUserInfo = (UserInfo)ResponseInfoBase.fromJson(paramString1, UserInfo.class).data;
      if ((localUserInfo != null) && (localUserInfo.nickname != null) && (!localUserInfo.nickname.equals("")))
      {
        Gson localGson = new Gson();
        SharePrefUtils.setUserInfo(localGson.toJson(localUserInfo));
        // userInfo is assigned before the message is queued, so whatever handles message 1 sees
        // the new value.
        this.pager.userInfo = localUserInfo;
        this.pager.handler.sendEmptyMessage(1);
      }
    }
  }
}
