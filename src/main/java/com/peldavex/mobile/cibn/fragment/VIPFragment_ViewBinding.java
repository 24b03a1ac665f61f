/*
 * Binds the VIP fragment's views and click handlers with ButterKnife and undoes both. The
 * constructor fills nine view fields on the target and attaches a debouncing listener to three
 * clickable views, keeping each of those views in a private field so unbind() can later detach its
 * listener; one of them, the payment row, is also a target field. Each listener holds the fragment
 * and calls one of its no-argument methods, so the clicked view itself is not passed on. unbind()
 * must come once, after construction, and ends by clearing target.
 */
package com.peldavex.mobile.cibn.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalredor.viewpager.LoopViewPagerContainer;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.peldavex.mobile.cibn.R;

public class VIPFragment_ViewBinding<T extends VIPFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind() can reach this view and remove its listener; the other two private views
   * serve the same purpose.
   */
  private View viewExecuteVipPaymentPage;

  private View viewVipServiceAgreement;

  private View viewVipFeedBack;

  @UiThread
  public VIPFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.sv_container = Utils.findRequiredViewAsType(source, R.id.Fz, "field 'sv_container'", PullToRefreshScrollView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.eb, "field 'container'", LinearLayout.class);
    target.vp_container = Utils.findRequiredViewAsType(source, R.id.Qe, "field 'vp_container'", LoopViewPagerContainer.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.Nc, "field 'tv_title'", TextView.class);
    View view;
    // findRequiredView plus castView is used here instead of findRequiredViewAsType because the
    // same view is needed both as a typed field and as a plain View for the listener.
    view = Utils.findRequiredView(source, R.id.Ax, "field 'rl_execute_vip_payment_page' and method 'openVip'");
    target.rl_execute_vip_payment_page = Utils.castView(view, R.id.Ax, "field 'rl_execute_vip_payment_page'", RelativeLayout.class);
    viewExecuteVipPaymentPage = view;
    view.setOnClickListener(new OpenVipClickListener(this, target));
    target.include_vip_selection = Utils.findRequiredViewAsType(source, R.id.kk, "field 'include_vip_selection'", LinearLayout.class);
    target.include_vip_experience = Utils.findRequiredViewAsType(source, R.id.kd, "field 'include_vip_experience'", LinearLayout.class);
    target.tv_privilege = Utils.findRequiredViewAsType(source, R.id.LB, "field 'tv_privilege'", TextView.class);
    target.point_container = Utils.findRequiredViewAsType(source, R.id.yF, "field 'point_container'", LinearLayout.class);
    // This view gets a listener but no target field, so only the private reference lets unbind()
    // detach it.
    view = Utils.findRequiredView(source, R.id.P, "method 'vipServiceAgreement'");
    viewVipServiceAgreement = view;
    view.setOnClickListener(new ServiceAgreementClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.fS, "method 'vipFeedBack'");
    viewVipFeedBack = view;
    view.setOnClickListener(new FeedbackClickListener(this, target));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sv_container = null;
    target.container = null;
    target.vp_container = null;
    target.tv_title = null;
    target.rl_execute_vip_payment_page = null;
    target.include_vip_selection = null;
    target.include_vip_experience = null;
    target.tv_privilege = null;
    target.point_container = null;

    // Removing the listeners drops the views' references to the listener objects, and with them to
    // the fragment.
    viewExecuteVipPaymentPage.setOnClickListener(null);
    viewExecuteVipPaymentPage = null;
    viewVipServiceAgreement.setOnClickListener(null);
    viewVipServiceAgreement = null;
    viewVipFeedBack.setOnClickListener(null);
    viewVipFeedBack = null;

    this.target = null;
  }

  /**
   * ButterKnife's DebouncingOnClickListener passes a click to doClick and ignores further clicks
   * that arrive before the main thread's next queued task runs, so a quick double tap calls
   * openVip() once.
   */
  static class OpenVipClickListener extends DebouncingOnClickListener {
    final VIPFragment_ViewBinding binding;
    final VIPFragment fragment;

    OpenVipClickListener(VIPFragment_ViewBinding binding, VIPFragment fragment) {
      super();
      this.binding = binding;
      this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
      fragment.openVip();
    }
  }

  static class ServiceAgreementClickListener extends DebouncingOnClickListener {
    final VIPFragment_ViewBinding binding;
    final VIPFragment fragment;

    ServiceAgreementClickListener(VIPFragment_ViewBinding binding, VIPFragment fragment) {
      super();
      this.binding = binding;
      this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
      fragment.vipServiceAgreement();
    }
  }

  static class FeedbackClickListener extends DebouncingOnClickListener {
    final VIPFragment_ViewBinding binding;
    final VIPFragment fragment;

    FeedbackClickListener(VIPFragment_ViewBinding binding, VIPFragment fragment) {
      super();
      this.binding = binding;
      this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
      fragment.vipFeedBack();
    }
  }
}
