package com.peldavex.mobile.cibn.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes taps on the edit-user-info view to editUserInfo(); debouncing drops rapid repeat taps.
 */
class EditNickNameActivity_ViewBinding$2 extends DebouncingOnClickListener {
  final EditNickNameActivity_ViewBinding binding;
  final EditNickNameActivity target;

  EditNickNameActivity_ViewBinding$2(EditNickNameActivity_ViewBinding binding, EditNickNameActivity target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.editUserInfo();
  }
}
