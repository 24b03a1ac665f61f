package com.peldavex.mobile.cibn.home;

/**
 * Posted from restorePosition. Position 1 bounces via page 0 and any other via page 1, so the
 * second setCurrentItem is always a real change.
 */
class HomeFragment$1 implements Runnable {
  final HomeFragment fragment;

  HomeFragment$1(HomeFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void run() {
    // move to another page first, then back to the saved one, so the selection is applied again
    if (HomeFragment.position == 1) {
      fragment.viewPager.setCurrentItem(0, false);
      fragment.viewPager.setCurrentItem(HomeFragment.position, false);
      fragment.indicator.selectTab(HomeFragment.position);
    }
    else {
      fragment.viewPager.setCurrentItem(1, false);
      fragment.viewPager.setCurrentItem(HomeFragment.position, false);
      fragment.indicator.selectTab(HomeFragment.position);
    }
  }
}
