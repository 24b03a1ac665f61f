/*
 * Dialog click listener whose onClick does nothing itself, so a button wired to it triggers no
 * work in the pager.
 */
package com.peldavex.mobile.cibn.base.impl;

import android.content.DialogInterface;

class UserCenterTabPager$8
  implements DialogInterface.OnClickListener
{
  final UserCenterTabPager pager;

  UserCenterTabPager$8(UserCenterTabPager paramUserCenterTabPager)
  {
    this.pager = paramUserCenterTabPager;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
