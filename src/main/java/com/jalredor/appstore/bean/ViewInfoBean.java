package com.jalredor.appstore.bean;

import android.view.View;

/**
 * A download button and the state it is to show, handed to the UI thread.
 */
public class ViewInfoBean {
    private DownClickStatus status;
    private View view;

    public ViewInfoBean(DownClickStatus status, View view) {
        this.status = status;
        this.view = view;
    }

    public DownClickStatus getStatus() {
        return status;
    }

    public View getView() {
        return view;
    }
}
