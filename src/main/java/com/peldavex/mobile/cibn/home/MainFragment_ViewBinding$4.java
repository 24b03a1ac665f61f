package com.peldavex.mobile.cibn.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Passes clicks on icon_immersing to onTopBarViewClick. The debouncing base suppresses rapid
 * repeated clicks.
 */
class MainFragment_ViewBinding$4 extends DebouncingOnClickListener {
  final MainFragment_ViewBinding binding;
  final MainFragment fragment;

  MainFragment_ViewBinding$4(MainFragment_ViewBinding binding, MainFragment fragment) {
    super();
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onTopBarViewClick(view);
  }
}
