/*
 * Wires the activity's annotated fields and click handlers to views inside a given root view. The
 * constructor looks up each required view by id and stores it on the target, and hooks the top bar
 * and the back button to the target's click methods through debouncing listeners. unbind reverses
 * this by nulling every field, detaching both listeners and dropping the target, after which a
 * second call throws.
 */
package com.peldavex.mobile.cibn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.custom.CircleImageView;
import com.peldavex.mobile.cibn.view.MyListView;

public class ResourceListActivity_ViewBinding<T extends ResourceListActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null is what marks the bindings as cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the top bar's click listener.
   */
  private View view2131755178;

  /**
   * Kept only so unbind can remove the back button's click listener.
   */
  private View view2131755395;

  @UiThread
  public ResourceListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.sv_container = Utils.findRequiredViewAsType(source, R.id.Fm, "field 'sv_container'", PullToRefreshScrollView.class);
    target.fl_loading = Utils.findRequiredViewAsType(source, R.id.gp, "field 'fl_loading'", FrameLayout.class);
    target.rl_poster_container = Utils.findRequiredViewAsType(source, R.id.Bq, "field 'rl_poster_container'", RelativeLayout.class);
    target.iv_default_poster = Utils.findRequiredViewAsType(source, R.id.lG, "field 'iv_default_poster'", ImageView.class);
    target.iv_custom_poster = Utils.findRequiredViewAsType(source, R.id.lC, "field 'iv_custom_poster'", ImageView.class);
    // One lookup fills the common_top_bar field and also serves as the click source for
    // onTopBarTitleClick.
    view = Utils.findRequiredView(source, R.id.dT, "field 'common_top_bar' and method 'onTopBarTitleClick'");
    target.common_top_bar = view;
    view2131755178 = view;
    // The debouncing listener swallows rapid repeat taps before calling into the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopBarTitleClick();
      }
    });
    target.iv_user_icon = Utils.findRequiredViewAsType(source, R.id.oM, "field 'iv_user_icon'", CircleImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.Nw, "field 'tv_user_name'", TextView.class);
    target.tv_user_work_number = Utils.findRequiredViewAsType(source, R.id.Nx, "field 'tv_user_work_number'", TextView.class);
    target.ll_user_info_container = Utils.findRequiredViewAsType(source, R.id.rO, "field 'll_user_info_container'", LinearLayout.class);
    target.tv_user_info = Utils.findRequiredViewAsType(source, R.id.Nv, "field 'tv_user_info'", TextView.class);
    target.lv_resource_list = Utils.findRequiredViewAsType(source, R.id.sA, "field 'lv_resource_list'", MyListView.class);
    // The back button has no field on the activity; its view is held here only to unbind it later.
    view = Utils.findRequiredView(source, R.id.bu, "method 'onBack'");
    view2131755395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sv_container = null;
    target.fl_loading = null;
    target.rl_poster_container = null;
    target.iv_default_poster = null;
    target.iv_custom_poster = null;
    target.common_top_bar = null;
    target.iv_user_icon = null;
    target.tv_user_name = null;
    target.tv_user_work_number = null;
    target.ll_user_info_container = null;
    target.tv_user_info = null;
    target.lv_resource_list = null;

    // Listeners are detached so the views no longer hold references back to the activity.
    view2131755178.setOnClickListener(null);
    view2131755178 = null;
    view2131755395.setOnClickListener(null);
    view2131755395 = null;

    this.target = null;
  }
}
