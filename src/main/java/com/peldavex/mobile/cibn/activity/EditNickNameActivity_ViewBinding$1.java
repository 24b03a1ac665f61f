package com.peldavex.mobile.cibn.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes taps on the delete view to clearNickName(); debouncing drops repeat taps arriving in
 * quick succession.
 */
class EditNickNameActivity_ViewBinding$1 extends DebouncingOnClickListener {
  final EditNickNameActivity_ViewBinding binding;
  final EditNickNameActivity target;

  EditNickNameActivity_ViewBinding$1(EditNickNameActivity_ViewBinding binding, EditNickNameActivity target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.clearNickName();
  }
}
