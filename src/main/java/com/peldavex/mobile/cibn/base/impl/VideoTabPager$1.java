package com.peldavex.mobile.cibn.base.impl;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.peldavex.mobile.cibn.beans.response.Channel;

class VideoTabPager$1 extends FragmentPagerAdapter
{
  final VideoTabPager pager;

  VideoTabPager$1(VideoTabPager paramVideoTabPager, FragmentManager paramFragmentManager)
  {
    super(paramFragmentManager);
    this.pager = paramVideoTabPager;
  }

  @Override
  public Fragment getItem(int paramInt)
  {
    return (Fragment)this.pager.fragmentList.get(paramInt);
  }

  @Override
  public int getCount()
  {
    return this.pager.fragmentList.size();
  }

  @Override
  public CharSequence getPageTitle(int paramInt)
  {
    return ((Channel)this.pager.channel_list.get(paramInt % this.pager.channel_list.size())).name;
  }
}
