package com.peldavex.mobile.cibn.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Passes clicks on ll_right_search_icon_container to onTopBarViewClick. The debouncing base
 * suppresses rapid repeats.
 */
class MainFragment_ViewBinding$2 extends DebouncingOnClickListener {
  final MainFragment_ViewBinding binding;
  final MainFragment fragment;

  MainFragment_ViewBinding$2(MainFragment_ViewBinding binding, MainFragment fragment) {
    super();
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onTopBarViewClick(view);
  }
}
