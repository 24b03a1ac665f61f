/*
 * Binds the views of an OpenMemberActivity layout to that activity's fields and routes taps on
 * three other views to its loginIn, vipServiceAgreement and startExchangePage methods. The
 * constructor does all lookups and wiring in one pass. unbind later reverses it by nulling the
 * target's fields and detaching each listener, and it may run only once per binding.
 */
package com.peldavex.mobile.cibn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.custom.CustomExpandSpecListView;

public class OpenMemberActivity_ViewBinding<T extends OpenMemberActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the bindings as cleared, which
   * unbind checks for.
   */
  protected T target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners later.
   */
  private View loginInView;

  private View vipServiceAgreementView;

  private View startExchangePageView;

  @UiThread
  public OpenMemberActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The quoted text only names the field for the library's error message when the required view
    // is absent from source.
    target.iv_user_center_default = Utils.findRequiredViewAsType(source, R.id.oL, "field 'iv_user_center_default'", ImageView.class);
    target.tv_user_center_title = Utils.findRequiredViewAsType(source, R.id.Nu, "field 'tv_user_center_title'", TextView.class);
    target.tv_user_center_tips = Utils.findRequiredViewAsType(source, R.id.Nt, "field 'tv_user_center_tips'", TextView.class);
    target.listViewMemberType = Utils.findRequiredViewAsType(source, R.id.tL, "field 'listViewMemberType'", CustomExpandSpecListView.class);
    target.listViewPayType = Utils.findRequiredViewAsType(source, R.id.uR, "field 'listViewPayType'", CustomExpandSpecListView.class);
    view = Utils.findRequiredView(source, R.id.AT, "method 'loginIn'");
    loginInView = view;
    // A debouncing listener makes rapid repeated taps call loginIn once rather than several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.La, "method 'vipServiceAgreement'");
    vipServiceAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.vipServiceAgreement();
      }
    });
    view = Utils.findRequiredView(source, R.id.lQ, "method 'startExchangePage'");
    startExchangePageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startExchangePage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_user_center_default = null;
    target.tv_user_center_title = null;
    target.tv_user_center_tips = null;
    target.listViewMemberType = null;
    target.listViewPayType = null;

    // Listeners are detached before the references are dropped, so the views stop holding the
    // anonymous listeners, which capture the activity.
    loginInView.setOnClickListener(null);
    loginInView = null;
    vipServiceAgreementView.setOnClickListener(null);
    vipServiceAgreementView = null;
    startExchangePageView.setOnClickListener(null);
    startExchangePageView = null;

    // Cleared last, so a failure partway through leaves target set.
    this.target = null;
  }
}
