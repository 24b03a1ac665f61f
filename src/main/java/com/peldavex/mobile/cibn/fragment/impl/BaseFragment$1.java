package com.peldavex.mobile.cibn.fragment.impl;

import com.peldavex.mobile.cibn.common.view.loading.OnRetryListener;

/**
 * Retry from the loading view calls request again directly, without startLoading.
 */
class BaseFragment$1 implements OnRetryListener {
  final BaseFragment fragment;

  BaseFragment$1(BaseFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void onRetry() {
    fragment.request();
  }
}
