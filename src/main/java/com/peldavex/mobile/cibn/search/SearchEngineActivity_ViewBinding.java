/*
 * Connects the activity's views to code. It looks up R.id.fK, R.id.Mj and R.id.rv in the source
 * view and stores them in the activity's fields. It then gives R.id.Mj, R.id.rv and R.id.ru click
 * listeners that call onClickSearchRight, onDeleteSearchContent and onClickSearchBack. The
 * listeners are DebouncingOnClickListener instances, so rapid repeated clicks are dropped. unbind
 * undoes all of this and may run only once per binding.
 */
package com.peldavex.mobile.cibn.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldavex.mobile.cibn.R;

public class SearchEngineActivity_ViewBinding<T extends SearchEngineActivity>
  implements Unbinder
{
  protected T target;
  private View searchRightView;
  private View deleteContainerView;
  private View searchBackView;

  @UiThread
  public SearchEngineActivity_ViewBinding(final T target, View source)
  {
    this.target = target;
    target.et_search_content = Utils.findRequiredViewAsType(source, R.id.fK, "field 'et_search_content'", EditText.class);
    // A single lookup serves both the field and the click handler. The description string names
    // the binding in the error the lookup raises when the view is missing.
    View view = Utils.findRequiredView(source, R.id.Mj, "field 'tv_search_right' and method 'onClickSearchRight'");
    target.tv_search_right = Utils.castView(view, R.id.Mj, "field 'tv_search_right'", TextView.class);
    searchRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onClickSearchRight();
      }
    });
    view = Utils.findRequiredView(source, R.id.rv, "field 'll_search_content_delete_container' and method 'onDeleteSearchContent'");
    target.ll_search_content_delete_container = Utils.castView(view, R.id.rv, "field 'll_search_content_delete_container'", LinearLayout.class);
    deleteContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onDeleteSearchContent();
      }
    });
    // The back view gets only a listener and no field.
    view = Utils.findRequiredView(source, R.id.ru, "method 'onClickSearchBack'");
    searchBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        target.onClickSearchBack();
      }
    });
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    // target doubles as the bound flag, so a second unbind finds it null and throws.
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.et_search_content = null;
    target.tv_search_right = null;
    target.ll_search_content_delete_container = null;
    // Listeners are removed before the references are dropped, so the views no longer hold the
    // activity through them.
    searchRightView.setOnClickListener(null);
    searchRightView = null;
    deleteContainerView.setOnClickListener(null);
    deleteContainerView = null;
    searchBackView.setOnClickListener(null);
    searchBackView = null;
    this.target = null;
  }
}
