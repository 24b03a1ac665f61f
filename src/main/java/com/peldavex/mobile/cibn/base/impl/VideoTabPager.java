/*
 * Shows video channels as swipeable pages under a tab indicator, with one fragment per channel.
 * loadData copies the channel list once; initView then builds a fragment per channel through the
 * factory, wires the ViewPager adapter, indicator and page-change listener, and registers a local
 * broadcast receiver that lets other code switch pages. channel_list and fragmentList share
 * indices, so page i shows channel i, and onDestroy unregisters the receiver.
 */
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
  /**
   * Extra key for the channel id that the receiver matches against Channel.id; a missing extra
   * reads as -1 and is ignored.
   */
  public static final String ACTION_ID = "viewpager_id";
  /**
   * Action the receiver listens for; it must be sent through LocalBroadcastManager, because the
   * receiver is registered only there.
   */
  public static final String ACTION_VIDEO_PAGER = "com.peldavex.mobile.cibn.video.page";
  private static final String TAG = "VideoTabPager";
  TabPageIndicator indicator;
  private LocalBroadcastManager lbm;
  private List<ModelViewContainer> viewlist = new ArrayList();
  ViewPager vp_video_tab;
  /**
   * Replaced by a copy of the caller's list in loadData; entry i is the channel for page i and for
   * fragmentList entry i.
   */
  List<Channel> channel_list = new ArrayList();
  /**
   * Stays empty until initView builds the fragments. Its size is the adapter's page count, and
   * once it is non-empty loadData ignores further calls.
   */
  List<Fragment> fragmentList = new ArrayList();
  private BroadcastReceiver broadcastReceiver = new VideoPageReceiver(this);
  /**
   * Null when the one-argument constructor is used; otherwise it is handed to every fragment and
   * toggled per page.
   */
  SwipeBackListener swipeBackListener;

  public VideoTabPager(Context context)
  {
    super(context);
    init();
  }

  public VideoTabPager(Context context, SwipeBackListener swipeBackListener)
  {
    super(context);
    init();
    this.swipeBackListener = swipeBackListener;
  }

  @Override
  public void init()
  {
    this.root = View.inflate(this.context, R.layout.pager_video_tab, null);
  }

  public void loadData(List<Channel> channels)
  {
    // An empty channels list leaves fragmentList empty, so a later call can still load.
    if (this.fragmentList.size() == 0)
    {
      this.channel_list = new ArrayList();
      this.channel_list.addAll(channels);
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
      // The context must be a FragmentActivity, because the adapter uses its support fragment
      // manager.
      this.vp_video_tab.setAdapter(new ChannelPagerAdapter(this, ((FragmentActivity)this.context).getSupportFragmentManager()));
      this.vp_video_tab.setOffscreenPageLimit(1);
      this.indicator = ((TabPageIndicator)this.root.findViewById(R.id.indicator_video_tab));
      this.indicator.setVisibility(View.VISIBLE);
      this.indicator.setViewPager(this.vp_video_tab);
      this.indicator.setBottomIconPagerAdapter(new IconPagerAdapter());
      // Marks the first tab as selected. The page-change listener is attached only afterward, so
      // no statistics report is made for page 0 here.
      this.indicator.onPageSelected(0);
      this.indicator.setOnPageChangeListener(new ChannelPageChangeListener(this));
      // Registered last, so the receiver never runs before vp_video_tab is set.
      registerLocalBroadcastReceiver();
    }
  }

  @Override
  public void onDestroy()
  {
    // If initView never ran, lbm is null and nothing is unregistered; any exception from
    // unregistering is swallowed.
    unregisterLocalBroadcastReceiver();
  }

  private void initViewList()
  {
    if (this.channel_list != null)
    {
      Iterator iterator = this.channel_list.iterator();
      while (iterator.hasNext())
      {
        Channel channel = (Channel)iterator.next();
        // The factory picks the fragment type from the channel's template, and each fragment
        // receives its channel as the single bound argument.
        BaseFragment fragment = BaseFragmentFactory.createFragment(channel.template, this.swipeBackListener);
        fragment.bindData(new Object[] { channel });
        this.fragmentList.add(fragment);
      }
    }
  }

  @Override
  public void setViewPagerItem(String name, int position)
  {
    // Selects the first channel whose name equals the given name; with no match, the current page
    // stays.
    for (int i = 0; i < this.channel_list.size(); i++)
    {
      if (this.channel_list.get(i).name.equals(name))
      {
        this.vp_video_tab.setCurrentItem(i);
        break;
      }
    }
  }

  @Override
  public Channel getInfo(String template)
  {
    int i = 0;
    Channel channel = null;
    if ((this.channel_list != null) && (this.channel_list.size() != 0))
    {
      channel = new Channel();
      // The loop does not stop at a match, so id and name come from the last channel whose
      // template equals the argument.
      for (int j = 0; j < this.channel_list.size(); j++)
        if (this.channel_list.get(j).template.equals(template))
        {
          channel.id = this.channel_list.get(j).id;
          channel.name = this.channel_list.get(j).name;
        }
      // If the copied name is empty, null is returned.
      if (channel.name.equals(""))
      {
        channel = null;
      }
      else
      {
        // channelListPosition becomes the last index whose name equals the found name, which need
        // not be the template match. Example: names X, Y, X with only index 0 matching the
        // template give name X and position 2.
        while (i < this.channel_list.size())
        {
          if (this.channel_list.get(i).name.equals(channel.name))
            channel.channelListPosition = i;
          i++;
        }
      }
    }
    return channel;
  }

  private void registerLocalBroadcastReceiver()
  {
    this.lbm = LocalBroadcastManager.getInstance(this.context);
    IntentFilter filter = new IntentFilter();
    filter.addAction(ACTION_VIDEO_PAGER);
    this.lbm.registerReceiver(this.broadcastReceiver, filter);
  }

  private void unregisterLocalBroadcastReceiver()
  {
    try
    {
      if ((this.lbm != null) && (this.broadcastReceiver != null))
        this.lbm.unregisterReceiver(this.broadcastReceiver);
      return;
    }
    catch (Exception e)
    {
    }
  }

  static class ChannelPagerAdapter extends FragmentPagerAdapter
  {
    final VideoTabPager pager;

    ChannelPagerAdapter(VideoTabPager pager, FragmentManager fragmentManager)
    {
      super(fragmentManager);
      this.pager = pager;
    }

    @Override
    public Fragment getItem(int position)
    {
      return this.pager.fragmentList.get(position);
    }

    @Override
    public int getCount()
    {
      return this.pager.fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
      // The count equals the size of fragmentList, which matches channel_list, so the modulo
      // leaves position unchanged and the title is that channel's name.
      return this.pager.channel_list.get(position % this.pager.channel_list.size()).name;
    }
  }

  static class ChannelPageChangeListener
    implements ViewPager.OnPageChangeListener
  {
    final VideoTabPager pager;

    ChannelPageChangeListener(VideoTabPager pager)
    {
      this.pager = pager;
    }

    @Override
    public void onPageSelected(int position)
    {
      // Reports the selected channel's id and name to the statistics helper on every page change.
      Channel channel = this.pager.channel_list.get(position);
      StatisticsHelperDfsj.getInstance().reportVideoHomeChannelWithIdAndName(Eyes3DApplication.getAppContext(), channel.id, channel.name);
      if (this.pager.swipeBackListener != null)
      {
        // swipe-back is only allowed on the first page
        if (position == 0)
        {
          this.pager.swipeBackListener.setSwipeBackEnable(true);
          return;
        }
        this.pager.swipeBackListener.setSwipeBackEnable(false);
      }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }
  }

  static class VideoPageReceiver extends BroadcastReceiver
  {
    final VideoTabPager pager;

    VideoPageReceiver(VideoTabPager pager)
    {
      super();
      this.pager = pager;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
      int pageIndex = -1;
      int n = 0;
      if (intent.getAction().equals(ACTION_VIDEO_PAGER))
      {
        int channelId = intent.getIntExtra(ACTION_ID, -1);
        String template = intent.getStringExtra("video_template");
        if (this.pager.channel_list != null)
        {
          if (!TextUtils.isEmpty(template))
          {
            // next_page moves one page forward without smooth scrolling; ViewPager clamps the
            // index, so on the last page nothing changes.
            if ("next_page".equals(template))
            {
              this.pager.vp_video_tab.setCurrentItem(this.pager.vp_video_tab.getCurrentItem() + 1, false);
              return;
            }
            // the extra may be a page index or a channel template
            try
            {
              pageIndex = Integer.parseInt(template);
            }
            catch (NumberFormatException e)
            {
            }
            // Only positive indices jump directly; 0 or a non-numeric value falls through to
            // matching channel templates. Example: 2 selects page 2.
            if (pageIndex > 0)
            {
              this.pager.vp_video_tab.setCurrentItem(pageIndex);
              return;
            }
            for (int j = 0; j < this.pager.channel_list.size(); j++)
            {
              if (this.pager.channel_list.get(j).template.equals(template))
              {
                this.pager.vp_video_tab.setCurrentItem(j);
                break;
              }
            }
          }
          // The channel id is checked after any template match and can override it. The first
          // channel with that id wins, and with no match the page stays.
          if (channelId > 0)
          {
            for (; n < this.pager.channel_list.size(); n++)
            {
              if (this.pager.channel_list.get(n).id == channelId)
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
