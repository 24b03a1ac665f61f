/*
 * Fills and clears the four @BindView fields of a LoopViewPagerModelViewTwo. The constructor looks
 * up each id in the source view and casts it to the field's type, and unbind sets the fields back
 * to null.
 */
package com.peldavex.mobile.cibn.view.model.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalredor.viewpager.LoopViewPagerContainer;
import com.peldavex.mobile.cibn.R;

public class LoopViewPagerModelViewTwo_ViewBinding<T extends LoopViewPagerModelViewTwo> implements Unbinder {
  protected T target;

  @UiThread
  public LoopViewPagerModelViewTwo_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or holds another view type, so the layout
    // must contain all four.
    target.vp_container = Utils.findRequiredViewAsType(source, R.id.Qe, "field 'vp_container'", LoopViewPagerContainer.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.Kc, "field 'tv_name'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.Nc, "field 'tv_title'", TextView.class);
    target.tv_sub_title = Utils.findRequiredViewAsType(source, R.id.MI, "field 'tv_sub_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vp_container = null;
    target.tv_name = null;
    target.tv_title = null;
    target.tv_sub_title = null;

    this.target = null;
  }
}
