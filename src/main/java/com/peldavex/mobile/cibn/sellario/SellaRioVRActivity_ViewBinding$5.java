package com.peldavex.mobile.cibn.sellario;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Handler for tv_two_stick. It calls indicatorTwo(), the same method as tv_two in $3.
 */
class SellaRioVRActivity_ViewBinding$5 extends DebouncingOnClickListener {
  final SellaRioVRActivity_ViewBinding binding;

  final SellaRioVRActivity activity;

  SellaRioVRActivity_ViewBinding$5(SellaRioVRActivity_ViewBinding binding,
      SellaRioVRActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.indicatorTwo();
  }
}
