package com.peldavex.mobile.cibn.sellario;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Handler for tv_one_stick. It calls indicatorOne(), the same method as tv_one in $2.
 */
class SellaRioVRActivity_ViewBinding$4 extends DebouncingOnClickListener {
  final SellaRioVRActivity_ViewBinding binding;

  final SellaRioVRActivity activity;

  SellaRioVRActivity_ViewBinding$4(SellaRioVRActivity_ViewBinding binding,
      SellaRioVRActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.indicatorOne();
  }
}
