/*
 * Binds the six view fields of a LoopViewPagerModelViewOne from a source view by id, and clears
 * them again on unbind; the fields are package-private so this class can assign them.
 */
package com.peldavex.mobile.cibn.view.model.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalredor.viewpager.LoopViewPagerContainer;
import com.peldavex.mobile.cibn.R;

public class LoopViewPagerModelViewOne_ViewBinding<T extends LoopViewPagerModelViewOne> implements Unbinder {
    protected T target;

    @UiThread
    public LoopViewPagerModelViewOne_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing from source or the view has another
        // type, so a layout lacking any of the six ids fails here.
        target.vp_container = Utils.findRequiredViewAsType(source, R.id.Qe, "field 'vp_container'", LoopViewPagerContainer.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.JV, "field 'tv_name'", TextView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.Nc, "field 'tv_title'", TextView.class);
        target.tv_sub_title = Utils.findRequiredViewAsType(source, R.id.MI, "field 'tv_sub_title'", TextView.class);
        target.point_container = Utils.findRequiredViewAsType(source, R.id.yF, "field 'point_container'", LinearLayout.class);
        target.ll_more_container = Utils.findRequiredViewAsType(source, R.id.qR, "field 'll_more_container'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.vp_container = null;
        target.tv_name = null;
        target.tv_title = null;
        target.tv_sub_title = null;
        target.point_container = null;
        target.ll_more_container = null;

        // Clearing target drops the reference to the view and marks this binding as used.
        this.target = null;
    }
}
