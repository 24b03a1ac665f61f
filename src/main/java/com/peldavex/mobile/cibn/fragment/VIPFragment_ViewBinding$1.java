package com.peldavex.mobile.cibn.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards clicks on the payment entry to openVip. The debouncing base class suppresses rapid
 * repeated clicks.
 */
class VIPFragment_ViewBinding$1 extends DebouncingOnClickListener {
  final VIPFragment_ViewBinding binding;
  final VIPFragment fragment;

  VIPFragment_ViewBinding$1(VIPFragment_ViewBinding binding, VIPFragment fragment) {
    super();
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.openVip();
  }
}
