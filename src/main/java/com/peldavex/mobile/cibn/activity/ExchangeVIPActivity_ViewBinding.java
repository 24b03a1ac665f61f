/*
 * Connects ExchangeVIPActivity's view fields to views found in a source layout and sends clicks on
 * the binding image to startBindMobile. unbind later clears every field and the listener, so the
 * two calls must be paired and unbind must run only once.
 */
package com.peldavex.mobile.cibn.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldavex.mobile.cibn.R;

public class ExchangeVIPActivity_ViewBinding<T extends ExchangeVIPActivity> implements Unbinder {
    protected T target;

    /**
     * Kept apart from the target field so that unbind can still remove the click listener after
     * tv_binding_mobile has been nulled.
     */
    private View bindingMobileView;

    @UiThread
    public ExchangeVIPActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or has the wrong type, and the quoted
        // field name appears in the message, so a mismatched layout fails here at bind time.
        target.tv_no_ticket_tips = Utils.findRequiredViewAsType(source, R.id.tv_no_ticket_tips, "field 'tv_no_ticket_tips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_binding_mobile, "field 'tv_binding_mobile' and method 'startBindMobile'");
        target.tv_binding_mobile = Utils.castView(view, R.id.tv_binding_mobile, "field 'tv_binding_mobile'", ImageView.class);
        bindingMobileView = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // opens the binding page once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.startBindMobile();
            }
        });
        target.lv_ticket = Utils.findRequiredViewAsType(source, R.id.lv_ticket, "field 'lv_ticket'", ListView.class);
        target.no_ticket_container = Utils.findRequiredViewAsType(source, R.id.no_ticket_container, "field 'no_ticket_container'", RelativeLayout.class);
        target.ll_ticket_tips_container = Utils.findRequiredViewAsType(source, R.id.ll_ticket_tips_container, "field 'll_ticket_tips_container'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Because target is nulled at the end, a second unbind fails here instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_no_ticket_tips = null;
        target.tv_binding_mobile = null;
        target.lv_ticket = null;
        target.no_ticket_container = null;
        target.ll_ticket_tips_container = null;

        bindingMobileView.setOnClickListener(null);
        bindingMobileView = null;

        this.target = null;
    }
}
