/*
 * Binds and unbinds NoticeDetailsActivity's tv_content for ButterKnife. The constructor looks up
 * the required TextView by id in source and assigns it. unbind clears the field and the target
 * reference, so a second unbind throws IllegalStateException.
 */
package com.peldavex.mobile.cibn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldavex.mobile.cibn.R;

public class NoticeDetailsActivity_ViewBinding<T extends NoticeDetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public NoticeDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_content = Utils.findRequiredViewAsType(source, R.id.HT, "field 'tv_content'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_content = null;

    this.target = null;
  }
}
