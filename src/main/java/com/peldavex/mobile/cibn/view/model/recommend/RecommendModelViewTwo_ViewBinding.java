/*
 * Binds the title TextView and the "more" LinearLayout of a RecommendModelViewTwo by looking up
 * their ids in the source view. unbind nulls both fields and then drops the target, so the view
 * holds no view references after unbinding and a second unbind fails.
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

public class RecommendModelViewTwo_ViewBinding<T extends RecommendModelViewTwo>
    implements Unbinder {

  protected T target;

  @UiThread
  public RecommendModelViewTwo_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_model_title = Utils.findRequiredViewAsType(source, R.id.tv_model_title, "field 'tv_model_title'", TextView.class);
    target.ll_more_container = Utils.findRequiredViewAsType(source, R.id.ll_more_container, "field 'll_more_container'",
        LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.tv_model_title = null;
    target.ll_more_container = null;

    this.target = null;
  }
}
