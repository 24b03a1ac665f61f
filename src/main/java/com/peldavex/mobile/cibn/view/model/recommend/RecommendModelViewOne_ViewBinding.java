/*
 * Binds the title and more-container fields of a RecommendModelViewOne from the source view and
 * clears them in unbind. The constructor throws if either id is missing or holds another view
 * type.
 */
package com.peldavex.mobile.cibn.view.model.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldavex.mobile.cibn.R;

public class RecommendModelViewOne_ViewBinding<T extends RecommendModelViewOne> implements Unbinder {
  protected T target;

  @UiThread
  public RecommendModelViewOne_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_model_title = Utils.findRequiredViewAsType(source, R.id.JV, "field 'tv_model_title'", TextView.class);
    target.ll_more_container = Utils.findRequiredViewAsType(source, R.id.qR, "field 'll_more_container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_model_title = null;
    target.ll_more_container = null;

    this.target = null;
  }
}
