/*
 * Wires the view with id cB in the given source so that clicks call openFileManager on the target,
 * through a debouncing listener. unbind removes that listener and drops both references.
 */
package com.peldavex.mobile.cibn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldavex.mobile.cibn.R;

public class LocalVideoActivity_ViewBinding<T extends LocalVideoActivity> implements Unbinder {
  protected T target;

  private View openFileView;

  @UiThread
  public LocalVideoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    openFileView = Utils.findRequiredView(source, R.id.cB, "method 'openFileManager'");
    openFileView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFileManager();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    openFileView.setOnClickListener(null);
    openFileView = null;

    target = null;
  }
}
