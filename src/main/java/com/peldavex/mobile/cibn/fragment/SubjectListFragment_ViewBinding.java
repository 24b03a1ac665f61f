/*
 * Butter Knife view binding for SubjectListFragment. The constructor looks up the pull-to-refresh
 * scroll view and the load-more list by id, checks their types, and stores them in the fragment's
 * fields. unbind sets those fields to null and forgets the target, so a second unbind throws
 * IllegalStateException.
 */
package com.peldavex.mobile.cibn.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.common.extras.LoadMoreListView;

public class SubjectListFragment_ViewBinding<T extends SubjectListFragment> implements Unbinder {
    protected T target;

    @UiThread
    public SubjectListFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field name if the view is missing or has
        // another type.
        target.sv_subject = Utils.findRequiredViewAsType(source, R.id.Fv, "field 'sv_subject'", PullToRefreshScrollView.class);
        target.lv_subject = Utils.findRequiredViewAsType(source, R.id.sF, "field 'lv_subject'", LoadMoreListView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.sv_subject = null;
        target.lv_subject = null;

        this.target = null;
    }
}
