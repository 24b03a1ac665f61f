package com.peldavex.mobile.cibn.view.popupwindow;

import android.view.View;

/**
 * A pop-up that shows over an anchor view and reports what the user chose to its listener.
 */
public interface PopUpWindowController {

    interface ActionListener {
        void onAction(Object status);
    }

    void show(View anchorView);

    void hide();

    void setActionListener(ActionListener listener);
}
