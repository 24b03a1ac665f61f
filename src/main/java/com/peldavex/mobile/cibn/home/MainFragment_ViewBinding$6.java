package com.peldavex.mobile.cibn.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Passes clicks on the second click-only top bar view to onTopBarViewClick, with that view as
 * argument.
 */
class MainFragment_ViewBinding$6 extends DebouncingOnClickListener {
  final MainFragment_ViewBinding binding;
  final MainFragment fragment;

  MainFragment_ViewBinding$6(MainFragment_ViewBinding binding, MainFragment fragment) {
    super();
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onTopBarViewClick(view);
  }
}
