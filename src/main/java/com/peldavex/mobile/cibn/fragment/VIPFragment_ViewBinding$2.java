package com.peldavex.mobile.cibn.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards clicks on the service agreement view to vipServiceAgreement. Rapid repeated clicks are
 * suppressed by the base class.
 */
class VIPFragment_ViewBinding$2 extends DebouncingOnClickListener {
  final VIPFragment_ViewBinding binding;
  final VIPFragment fragment;

  VIPFragment_ViewBinding$2(VIPFragment_ViewBinding binding, VIPFragment fragment) {
    super();
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.vipServiceAgreement();
  }
}
