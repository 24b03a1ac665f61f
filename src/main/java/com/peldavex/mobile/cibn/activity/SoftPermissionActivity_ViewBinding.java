/*
 * Binds the WebView field of SoftPermissionActivity by id and throws if the view is missing;
 * unbind nulls that field and the target.
 */
package com.peldavex.mobile.cibn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldavex.mobile.cibn.R;

public class SoftPermissionActivity_ViewBinding<T extends SoftPermissionActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SoftPermissionActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the source view holds no WebView with this id. The string names the field in that
    // error.
    target.wv_soft_permission = Utils.findRequiredViewAsType(source, R.id.QE, "field 'wv_soft_permission'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing target below makes a second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wv_soft_permission = null;

    this.target = null;
  }
}
