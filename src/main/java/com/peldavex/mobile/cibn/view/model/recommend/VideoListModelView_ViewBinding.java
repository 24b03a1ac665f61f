/*
 * Binds the sort tab texts, indicators, title, containers and RecyclerView of a VideoListModelView
 * by looking up their ids in the source view. Clicks on both sort containers are routed to
 * onListSortTypeClick through debouncing listeners. The two container views are kept in fields so
 * that unbind can remove their listeners after nulling the target's fields. A second unbind
 * throws.
 */
package com.peldavex.mobile.cibn.view.model.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldavex.mobile.cibn.R;

public class VideoListModelView_ViewBinding<T extends VideoListModelView> implements Unbinder {

  protected T target;

  /**
   * Kept only so unbind can detach the click listener. The same applies to hotContainerView.
   */
  private View newContainerView;

  private View hotContainerView;

  @UiThread
  public VideoListModelView_ViewBinding(final T target, View source) {
    this.target = target;

    target.tv_channel_order_type_new = Utils.findRequiredViewAsType(source, R.id.tv_channel_order_type_new, "field 'tv_channel_order_type_new'",
        TextView.class);
    target.tv_channel_order_type_hot = Utils.findRequiredViewAsType(source, R.id.tv_channel_order_type_hot, "field 'tv_channel_order_type_hot'",
        TextView.class);
    View view;
    // findRequiredView followed by castView lets one lookup both fill the typed field and receive
    // the listener. The message names the field and the method to report when the id is missing.
    view = Utils.findRequiredView(source, R.id.channel_order_type_new_container, "field 'channel_order_type_new_container' and method 'onListSortTypeClick'");
    target.channel_order_type_new_container = Utils.castView(view, R.id.channel_order_type_new_container, "field 'channel_order_type_new_container'", RelativeLayout.class);
    newContainerView = view;
    // Filters out rapid repeat clicks, then passes the clicked view, whose id tells the two tabs
    // apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onListSortTypeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_order_type_hot_container, "field 'channel_order_type_hot_container' and method 'onListSortTypeClick'");
    target.channel_order_type_hot_container = Utils.castView(view, R.id.channel_order_type_hot_container, "field 'channel_order_type_hot_container'", RelativeLayout.class);
    hotContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onListSortTypeClick(p0);
      }
    });
    target.tv_channel_order_type_new_indicator = Utils.findRequiredViewAsType(source, R.id.tv_channel_order_type_new_indicator, "field 'tv_channel_order_type_new_indicator'", TextView.class);
    target.tv_channel_order_type_hot_indicator = Utils.findRequiredViewAsType(source, R.id.tv_channel_order_type_hot_indicator, "field 'tv_channel_order_type_hot_indicator'", TextView.class);
    target.tv_model_title = Utils.findRequiredViewAsType(source, R.id.tv_model_title, "field 'tv_model_title'", TextView.class);
    target.ll_video_type_container = Utils.findRequiredViewAsType(source, R.id.ll_video_type_container, "field 'll_video_type_container'", LinearLayout.class);
    target.rl_title_container = Utils.findRequiredViewAsType(source, R.id.rl_title_container, "field 'rl_title_container'", RelativeLayout.class);
    target.pv_video_list = Utils.findRequiredViewAsType(source, R.id.pv_video_list, "field 'pv_video_list'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) {
      // A null target means unbind already ran, so a repeat throws.
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.tv_channel_order_type_new = null;
    target.tv_channel_order_type_hot = null;
    target.channel_order_type_new_container = null;
    target.channel_order_type_hot_container = null;
    target.tv_channel_order_type_new_indicator = null;
    target.tv_channel_order_type_hot_indicator = null;
    target.tv_model_title = null;
    target.ll_video_type_container = null;
    target.rl_title_container = null;
    target.pv_video_list = null;

    // Removing the listeners stops the views from calling back into the now-released target.
    newContainerView.setOnClickListener(null);
    newContainerView = null;
    hotContainerView.setOnClickListener(null);
    hotContainerView = null;

    this.target = null;
  }
}
