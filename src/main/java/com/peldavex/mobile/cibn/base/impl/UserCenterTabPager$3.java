/*
 * Opens the membership screen on click: it first reports the click to the statistics helper, then
 * starts OpenMemberActivity with an explicit intent built on the pager's context.
 */
package com.peldavex.mobile.cibn.base.impl;

import android.content.Intent;
import android.view.View;

import com.peldavex.mobile.cibn.activity.OpenMemberActivity;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;

class UserCenterTabPager$3
  implements View.OnClickListener
{
  final UserCenterTabPager pager;

  UserCenterTabPager$3(UserCenterTabPager paramUserCenterTabPager)
  {
    this.pager = paramUserCenterTabPager;
  }

  @Override
  public void onClick(View paramView)
  {
    StatisticsHelperDfsj.getInstance().reportPersonalOpenVip();
    Intent localIntent = new Intent();
    localIntent.setClass(this.pager.context, OpenMemberActivity.class);
    this.pager.context.startActivity(localIntent);
  }
}
