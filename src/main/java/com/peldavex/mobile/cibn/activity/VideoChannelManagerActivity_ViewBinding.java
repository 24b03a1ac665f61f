/*
 * Binds the activity's recyclerView to view id CK when constructed, and clears that field on
 * unbind.
 */
package com.peldavex.mobile.cibn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldavex.mobile.cibn.R;

public class VideoChannelManagerActivity_ViewBinding<T extends VideoChannelManagerActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VideoChannelManagerActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.CK, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    // Dropping the reference lets the activity be collected.
    this.target = null;
  }
}
