package com.peldavex.mobile.cibn.base.impl;

import android.support.v4.view.ViewPager;

import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.beans.response.Channel;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;

class VideoTabPager$2
  implements ViewPager.OnPageChangeListener
{
  final VideoTabPager pager;

  VideoTabPager$2(VideoTabPager paramVideoTabPager)
  {
    this.pager = paramVideoTabPager;
  }

  @Override
  public void onPageSelected(int paramInt)
  {
    Channel localChannel = (Channel)this.pager.channel_list.get(paramInt);
    StatisticsHelperDfsj.getInstance().reportEventEWithIdAndName(Eyes3DApplication.getAppContext(), localChannel.id, localChannel.name);
    if (this.pager.swipeBackListener != null)
    {
      // swipe-back is only allowed on the first page
      if (paramInt == 0)
      {
        this.pager.swipeBackListener.setSwipeBackEnable(true);
        return;
      }
      this.pager.swipeBackListener.setSwipeBackEnable(false);
    }
  }

  @Override
  public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
  {
  }

  @Override
  public void onPageScrollStateChanged(int paramInt)
  {
  }
}
