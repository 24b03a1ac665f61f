/*
 * Wires BrandActivity's three view fields to the views found by id in the given source view, and
 * clears them again on unbind. findRequiredViewAsType fails with the quoted field description when
 * a view is missing or is of another type.
 */
package com.peldavex.mobile.cibn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.common.extras.LoadMoreListView;

public class BrandActivity_ViewBinding<T extends BrandActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BrandActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.lv_list = Utils.findRequiredViewAsType(source, R.id.sm, "field 'lv_list'", LoadMoreListView.class);
    target.sv_container = Utils.findRequiredViewAsType(source, R.id.Fm, "field 'sv_container'", PullToRefreshScrollView.class);
    target.fl_loading = Utils.findRequiredViewAsType(source, R.id.gp, "field 'fl_loading'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of clearing twice, because target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lv_list = null;
    target.sv_container = null;
    target.fl_loading = null;

    this.target = null;
  }
}
