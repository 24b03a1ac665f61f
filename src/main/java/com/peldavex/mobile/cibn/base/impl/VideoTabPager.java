package com.peldavex.mobile.cibn.base.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.viewpagerindicator.TabPageIndicator;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.base.BaseTabPager;
import com.peldavex.mobile.cibn.beans.response.Channel;
import com.peldavex.mobile.cibn.common.swipeback.SwipeBackListener;
import com.peldavex.mobile.cibn.common.view.pageindicator.IconPagerAdapter;
import com.peldavex.mobile.cibn.fragment.impl.BaseFragment;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;
import com.peldavex.mobile.cibn.view.base.ITabPageInfoListener;
import com.peldavex.mobile.cibn.view.model.contract.ModelViewContainer;
import com.peldavex.mobile.cibn.view.model.factory.BaseFragmentFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoTabPager extends BaseTabPager
  implements ITabPageInfoListener
{
  public static final String ACTION_ID = "viewpager_id";
  public static final String ACTION_VIDEO_PAGER = "com.peldavex.mobile.cibn.video.page";
  private static final String TAG = "VideoTabPager";
  TabPageIndicator indicator;
  private LocalBroadcastManager lbm;
  private List<ModelViewContainer> viewlist = new ArrayList();
  ViewPager vp_video_tab;
  List<Channel> channel_list = new ArrayList();
  List<Fragment> fragmentList = new ArrayList();
  private BroadcastReceiver broadcastReceiver = new VideoPageReceiver(this);
  SwipeBackListener swipeBackListener;

  public VideoTabPager(Context paramContext)
  {
    super(paramContext);
    init();
  }

  public VideoTabPager(Context paramContext, SwipeBackListener paramSwipeBackListener)
  {
    super(paramContext);
    init();
    this.swipeBackListener = paramSwipeBackListener;
  }

  @Override
  public void init()
  {
    this.root = View.inflate(this.context, R.layout.pager_video_tab, null);
  }

  public void loadData(List<Channel> paramList)
  {
    if (this.fragmentList.size() == 0)
    {
      this.channel_list = new ArrayList();
      this.channel_list.addAll(paramList);
      initView();
    }
  }

  @Override
  public void initView()
  {
    if ((this.channel_list != null) && (this.channel_list.size() != 0))
    {
      initViewList();
      this.vp_video_tab = ((ViewPager)this.root.findViewById(R.id.vp_video_tab));
      this.vp_video_tab.setAdapter(new ChannelPagerAdapter(this, ((FragmentActivity)this.context).getSupportFragmentManager()));
      this.vp_video_tab.setOffscreenPageLimit(1);
      this.indicator = ((TabPageIndicator)this.root.findViewById(R.id.indicator_video_tab));
      this.indicator.setVisibility(0);
      this.indicator.setViewPager(this.vp_video_tab);
      this.indicator.setBottomIconPagerAdapter(new IconPagerAdapter());
      this.indicator.onPageSelected(0);
      this.indicator.setOnPageChangeListener(new ChannelPageChangeListener(this));
      registerLocalBroadcastReceiver();
    }
  }

  @Override
  public void onDestroy()
  {
    unregisterLocalBroadcastReceiver();
  }

  private void initViewList()
  {
    if (this.channel_list != null)
    {
      Iterator localIterator = this.channel_list.iterator();
      while (localIterator.hasNext())
      {
        Channel localChannel = (Channel)localIterator.next();
        BaseFragment localBaseFragment = BaseFragmentFactory.createFragment(localChannel.template, this.swipeBackListener);
        localBaseFragment.bindData(new Object[] { localChannel });
        this.fragmentList.add(localBaseFragment);
      }
    }
  }

  @Override
  public void setViewPagerItem(String paramString, int paramInt)
  {
    for (int i = 0; i < this.channel_list.size(); i++)
    {
      if (((Channel)this.channel_list.get(i)).name.equals(paramString))
      {
        this.vp_video_tab.setCurrentItem(i);
        break;
      }
    }
  }

  @Override
  public Channel getInfo(String paramString)
  {
    int i = 0;
    Object localObject = null;
    if ((this.channel_list != null) && (this.channel_list.size() != 0))
    {
      localObject = new Channel();
      for (int j = 0; j < this.channel_list.size(); j++)
        if (((Channel)this.channel_list.get(j)).template.equals(paramString))
        {
          ((Channel)localObject).id = ((Channel)this.channel_list.get(j)).id;
          ((Channel)localObject).name = ((Channel)this.channel_list.get(j)).name;
        }
      if (((Channel)localObject).name.equals(""))
      {
        localObject = null;
      }
      else
      {
        while (i < this.channel_list.size())
        {
          if (((Channel)this.channel_list.get(i)).name.equals(((Channel)localObject).name))
            ((Channel)localObject).channelListPosition = i;
          i++;
        }
      }
    }
    return (Channel)localObject;
  }

  private void registerLocalBroadcastReceiver()
  {
    this.lbm = LocalBroadcastManager.getInstance(this.context);
    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction("com.peldavex.mobile.cibn.video.page");
    this.lbm.registerReceiver(this.broadcastReceiver, localIntentFilter);
  }

  private void unregisterLocalBroadcastReceiver()
  {
    try
    {
      if ((this.lbm != null) && (this.broadcastReceiver != null))
        this.lbm.unregisterReceiver(this.broadcastReceiver);
      return;
    }
    catch (Exception localException)
    {
    }
  }

  static class ChannelPagerAdapter extends FragmentPagerAdapter
  {
    final VideoTabPager pager;

    ChannelPagerAdapter(VideoTabPager paramVideoTabPager, FragmentManager paramFragmentManager)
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

  static class ChannelPageChangeListener
    implements ViewPager.OnPageChangeListener
  {
    final VideoTabPager pager;

    ChannelPageChangeListener(VideoTabPager paramVideoTabPager)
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

  static class VideoPageReceiver extends BroadcastReceiver
  {
    final VideoTabPager pager;

    VideoPageReceiver(VideoTabPager paramVideoTabPager)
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
}
