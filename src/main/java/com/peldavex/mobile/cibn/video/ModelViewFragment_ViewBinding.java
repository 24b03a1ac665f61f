/*
 * Connects ModelViewFragment to its layout: the constructor finds the required view with id
 * R.id.zt in source as a PullToRefreshRecyclerView and stores it in the fragment's field, and
 * unbind clears that field and the stored target.
 */
package com.peldavex.mobile.cibn.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.peldavex.mobile.cibn.R;

public class ModelViewFragment_ViewBinding<T extends ModelViewFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ModelViewFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.pv_model_view = Utils.findRequiredViewAsType(source, R.id.zt, "field 'pv_model_view'", PullToRefreshRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is set to null at the end, so a second unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.pv_model_view = null;

        this.target = null;
    }
}
