package com.jalredor.viewpager.listener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Creates and fills the view of one banner page. createView inflates the container's page layout;
 * callers fill the page in loadView (also reachable as onLoadView or bindItem).
 */
public abstract class OnDefaultViewLoader {

    public View createView(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public void loadView(View view, Object data) {
        onLoadView(view, data);
    }

    public void onLoadView(View view, Object data) {
        bindItem(view, data);
    }

    public void bindItem(View view, Object data) {
    }
}
