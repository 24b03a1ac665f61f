/*
 * Binds the search result container fragment's views by id: it assigns the pager, the three tab
 * labels and their icons to the fragment's fields, and wires three tab views so that a click calls
 * onSwitchTabClick. The constructor does every lookup against the source view. unbind reverses
 * this by nulling each fragment field, detaching the click listeners and dropping the target, so a
 * second unbind fails.
 */
package com.peldavex.mobile.cibn.search.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.custom.LazyViewPager;

public class SearchResultContainerFragment_ViewBinding<T extends SearchResultContainerFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the click listener; the fragment gets no field for these
   * tab views.
   */
  private View tabView1;

  private View tabView2;

  private View tabView3;

  @UiThread
  public SearchResultContainerFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has the wrong
    // type, and names the field in the message, so a layout change fails at bind time rather than
    // later.
    target.lazyViewPager = Utils.findRequiredViewAsType(source, R.id.Qj, "field 'lazyViewPager'", LazyViewPager.class);
    target.tv_search_tab_video = Utils.findRequiredViewAsType(source, R.id.Mn, "field 'tv_search_tab_video'", TextView.class);
    target.iv_search_tab_video_icon = Utils.findRequiredViewAsType(source, R.id.oc, "field 'iv_search_tab_video_icon'", ImageView.class);
    target.tv_search_tab_picture = Utils.findRequiredViewAsType(source, R.id.Mm, "field 'tv_search_tab_picture'", TextView.class);
    target.iv_search_tab_picture_icon = Utils.findRequiredViewAsType(source, R.id.ob, "field 'iv_search_tab_picture_icon'", ImageView.class);
    target.tv_search_tab_appstore = Utils.findRequiredViewAsType(source, R.id.Ml, "field 'tv_search_tab_appstore'", TextView.class);
    target.iv_search_tab_appstore_icon = Utils.findRequiredViewAsType(source, R.id.oa, "field 'iv_search_tab_appstore_icon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ry, "method 'onSwitchTabClick'");
    tabView1 = view;
    // DebouncingOnClickListener ignores further clicks until its reset runs on the main thread, so
    // a quick double tap fires once. All three tabs share one handler, which must tell them apart
    // by the view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwitchTabClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rw, "method 'onSwitchTabClick'");
    tabView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwitchTabClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rx, "method 'onSwitchTabClick'");
    tabView3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwitchTabClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Setting target to null at the end of unbind is what makes a second call land here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.lazyViewPager = null;
    target.tv_search_tab_video = null;
    target.iv_search_tab_video_icon = null;
    target.tv_search_tab_picture = null;
    target.iv_search_tab_picture_icon = null;
    target.tv_search_tab_appstore = null;
    target.iv_search_tab_appstore_icon = null;

    // Removing the listeners drops the anonymous classes' references to target, so the views no
    // longer hold the fragment.
    tabView1.setOnClickListener(null);
    tabView1 = null;
    tabView2.setOnClickListener(null);
    tabView2 = null;
    tabView3.setOnClickListener(null);
    tabView3 = null;

    this.target = null;
  }
}
