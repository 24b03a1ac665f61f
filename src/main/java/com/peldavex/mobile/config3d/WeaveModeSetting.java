/*
 * Entry point for the viewpoint and nav flag settings. Each call passes straight to a
 * ViewPointStore created from the given context, whose constructor throws if the context is null.
 */
package com.peldavex.mobile.config3d;

import android.content.Context;

public final class WeaveModeSetting {

    ViewPointStore store;

    public WeaveModeSetting(Context context) {
        this.store = new ViewPointStore(context);
    }

    public final ViewPoint getViewPoint() {
        return this.store.getViewPoint();
    }

    public final void setNavFlag(int flag) {
        this.store.setNavFlag(flag);
    }

    public final void setViewPoint(ViewPoint value) {
        this.store.setViewPoint(value);
    }

    public final int getNavFlag() {
        return this.store.getNavFlag();
    }
}
