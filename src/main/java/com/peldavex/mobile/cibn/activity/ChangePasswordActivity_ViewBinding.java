/*
 * Attaches ChangePasswordActivity's three click handlers to the views with the matching ids in the
 * source view, and keeps those views so unbind can detach them. Each listener is a ButterKnife
 * DebouncingOnClickListener, which drops rapid repeat clicks before calling the activity method.
 * findRequiredView fails with the quoted method description when an id is not found.
 */
package com.peldavex.mobile.cibn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldavex.mobile.cibn.R;

public class ChangePasswordActivity_ViewBinding<T extends ChangePasswordActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listener from this view.
   */
  private View setNewPasswordView;

  private View editOldPasswordView;

  private View editNewPasswordView;

  @UiThread
  public ChangePasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.Hq, "method 'setNewPassword'");
    setNewPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setNewPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.Af, "method 'editOldPasswordText'");
    editOldPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editOldPasswordText();
      }
    });
    view = Utils.findRequiredView(source, R.id.Ae, "method 'editNewPasswordText'");
    editNewPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editNewPasswordText();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Calling unbind twice throws, because target is nulled as the last step.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");


    // Listeners are removed before the references are dropped, so the views stop calling into the
    // activity.
    setNewPasswordView.setOnClickListener(null);
    setNewPasswordView = null;
    editOldPasswordView.setOnClickListener(null);
    editOldPasswordView = null;
    editNewPasswordView.setOnClickListener(null);
    editNewPasswordView = null;

    this.target = null;
  }
}
