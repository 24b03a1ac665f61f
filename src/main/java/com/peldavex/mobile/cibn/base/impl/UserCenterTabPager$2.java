/*
 * Handles a tap on a play-record row: it reports the record's media id, then opens the comment
 * screen for that record's vid with the pager's context.
 */
package com.peldavex.mobile.cibn.base.impl;

import android.view.View;
import android.widget.AdapterView;

import com.peldavex.mobile.cibn.beans.PlayRecord;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;
import com.peldavex.mobile.cibn.util.PlayHelper;

class UserCenterTabPager$2
  implements AdapterView.OnItemClickListener
{
  final UserCenterTabPager pager;

  UserCenterTabPager$2(UserCenterTabPager paramUserCenterTabPager)
  {
    this.pager = paramUserCenterTabPager;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Relies on the adapter having tagged each row view with its PlayRecord; position and id are
    // not read.
    PlayRecord localPlayRecord = (PlayRecord)paramView.getTag();
    StatisticsHelperDfsj.getInstance().reportPersonalPlayRecordWithId(localPlayRecord.getMediaId());
    new PlayHelper().openCommentActivity(this.pager.context, Integer.valueOf(localPlayRecord.getVid()).intValue(), false);
  }
}
