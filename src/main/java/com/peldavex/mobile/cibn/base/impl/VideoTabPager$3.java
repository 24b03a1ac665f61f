package com.peldavex.mobile.cibn.base.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.peldavex.mobile.cibn.beans.response.Channel;

class VideoTabPager$3 extends BroadcastReceiver
{
  final VideoTabPager pager;

  VideoTabPager$3(VideoTabPager paramVideoTabPager)
  {
    super();
    this.pager = paramVideoTabPager;
  }

  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    int k = -1;
    int n = 0;
    if (paramIntent.getAction().equals("com.peldavex.mobile.cibn.video.page"))
    {
      int i = paramIntent.getIntExtra("viewpager_id", -1);
      String str = paramIntent.getStringExtra("video_template");
      if (this.pager.channel_list != null)
      {
        if (!TextUtils.isEmpty(str))
        {
          if ("next_page".equals(str))
          {
            this.pager.vp_video_tab.setCurrentItem(this.pager.vp_video_tab.getCurrentItem() + 1, false);
            return;
          }
          // the extra may be a page index or a channel template
          try
          {
            k = Integer.parseInt(str);
          }
          catch (NumberFormatException localNumberFormatException)
          {
          }
          if (k > 0)
          {
            this.pager.vp_video_tab.setCurrentItem(k);
            return;
          }
          for (int j = 0; j < this.pager.channel_list.size(); j++)
          {
            if (((Channel)this.pager.channel_list.get(j)).template.equals(str))
            {
              this.pager.vp_video_tab.setCurrentItem(j);
              break;
            }
          }
        }
        if (i > 0)
        {
          for (; n < this.pager.channel_list.size(); n++)
          {
            if (((Channel)this.pager.channel_list.get(n)).id == i)
            {
              this.pager.vp_video_tab.setCurrentItem(n);
              return;
            }
          }
          return;
        }
      }
    }
  }
}
