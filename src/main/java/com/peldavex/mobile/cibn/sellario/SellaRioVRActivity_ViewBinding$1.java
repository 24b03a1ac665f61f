package com.peldavex.mobile.cibn.sellario;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Handler for iv_back. Every click the debouncing base class lets through goes to finishPage().
 */
class SellaRioVRActivity_ViewBinding$1 extends DebouncingOnClickListener {
  final SellaRioVRActivity_ViewBinding binding;

  final SellaRioVRActivity activity;

  SellaRioVRActivity_ViewBinding$1(SellaRioVRActivity_ViewBinding binding,
      SellaRioVRActivity activity) {
    this.binding = binding;
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.finishPage();
  }
}
