/*
 * Extends the parent binding by looking up the required `TextView` with id `Ji` into `tvHit` after
 * the parent's views are bound. `unbind` clears it after the parent has unbound.
 */
package com.peldavex.mobile.cibn.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.peldavex.mobile.cibn.R;

public class ReminderEditNikeNameActivity_ViewBinding<T extends ReminderEditNikeNameActivity> extends EditNickNameActivity_ViewBinding<T> {
    @UiThread
    public ReminderEditNikeNameActivity_ViewBinding(T target, View source) {
        super(target, source);

        target.tvHit = Utils.findRequiredViewAsType(source, R.id.Ji, "field 'tvHit'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;

        super.unbind();

        target.tvHit = null;
    }
}
