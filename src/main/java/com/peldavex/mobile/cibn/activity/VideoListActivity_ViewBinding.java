/*
 * Butter Knife binding for VideoListActivity. The constructor looks up each required view in
 * source, stores it in the activity's fields and wires the click handlers, and unbind reverses all
 * of it. Both sort containers call onListSortTypeClick and the back view calls onBack, each
 * through a debouncing listener. unbind may run only once per binding.
 */
package com.peldavex.mobile.cibn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.peldavex.mobile.cibn.R;

public class VideoListActivity_ViewBinding<T extends VideoListActivity> implements Unbinder {
  protected T target;

  /**
   * These clicked views are kept only so that unbind can remove their listeners.
   */
  private View newSortView;

  private View hotSortView;

  private View backView;

  @UiThread
  public VideoListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type fails here with an exception naming the field, rather than
    // later as a null.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.ij, "field 'tv_title'", TextView.class);
    target.ll_video_type_container = Utils.findRequiredViewAsType(source, R.id.rP, "field 'll_video_type_container'", LinearLayout.class);
    target.tv_channel_order_type_new = Utils.findRequiredViewAsType(source, R.id.HA, "field 'tv_channel_order_type_new'", TextView.class);
    target.fl_loading = Utils.findRequiredViewAsType(source, R.id.gp, "field 'fl_loading'", FrameLayout.class);
    target.tv_channel_order_type_hot = Utils.findRequiredViewAsType(source, R.id.Hy, "field 'tv_channel_order_type_hot'", TextView.class);
    // One lookup serves both the field and the click listener for the same view.
    view = Utils.findRequiredView(source, R.id.dp, "field 'channel_order_type_new_container' and method 'onListSortTypeClick'");
    target.channel_order_type_new_container = Utils.castView(view, R.id.dp, "field 'channel_order_type_new_container'", RelativeLayout.class);
    newSortView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onListSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.do__2, "field 'channel_order_type_hot_container' and method 'onListSortTypeClick'");
    target.channel_order_type_hot_container = Utils.castView(view, R.id.do__2, "field 'channel_order_type_hot_container'", RelativeLayout.class);
    hotSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onListSortTypeClick(p0);
      }
    });
    target.tv_channel_order_type_new_indicator = Utils.findRequiredViewAsType(source, R.id.HB, "field 'tv_channel_order_type_new_indicator'", TextView.class);
    target.tv_channel_order_type_hot_indicator = Utils.findRequiredViewAsType(source, R.id.Hz, "field 'tv_channel_order_type_hot_indicator'", TextView.class);
    target.refresh_pv_video_list = Utils.findRequiredViewAsType(source, R.id.zL, "field 'refresh_pv_video_list'", PullToRefreshRecyclerView.class);
    // The back view has no field; only its listener is kept.
    view = Utils.findRequiredView(source, R.id.if_, "method 'onBack'");
    backView = view;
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
    // A second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.ll_video_type_container = null;
    target.tv_channel_order_type_new = null;
    target.fl_loading = null;
    target.tv_channel_order_type_hot = null;
    target.channel_order_type_new_container = null;
    target.channel_order_type_hot_container = null;
    target.tv_channel_order_type_new_indicator = null;
    target.tv_channel_order_type_hot_indicator = null;
    target.refresh_pv_video_list = null;

    // Clearing the listeners stops these views from holding the activity after unbind.
    newSortView.setOnClickListener(null);
    newSortView = null;
    hotSortView.setOnClickListener(null);
    hotSortView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
