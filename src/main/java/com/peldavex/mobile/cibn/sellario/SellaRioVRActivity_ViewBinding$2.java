package com.peldavex.mobile.cibn.sellario;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Handler for tv_one. It calls indicatorOne(), the same method as the sticky copy in $4.
 */
class SellaRioVRActivity_ViewBinding$2 extends DebouncingOnClickListener {
  final SellaRioVRActivity_ViewBinding binding;

  final SellaRioVRActivity activity;

  SellaRioVRActivity_ViewBinding$2(SellaRioVRActivity_ViewBinding binding,
      SellaRioVRActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.indicatorOne();
  }
}
