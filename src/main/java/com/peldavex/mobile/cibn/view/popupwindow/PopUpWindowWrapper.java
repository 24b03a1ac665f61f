/*
 * Builds one pop-up at a time and drives it through a chained setup: create(style), then
 * dismissDelayed and setActionListener, then show(anchor). The wrapper keeps the last anchor so
 * dismiss can cancel a timed dismissal still waiting on it, and the chosen controller reports the
 * user's action straight to the listener.
 */
package com.peldavex.mobile.cibn.view.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldavex.mobile.cibn.view.ChoosePlayModePop;

/**
 * Creates one of the home page's pop-ups by style and drives it: show over an anchor, dismiss
 * after a delay, report the user's action.
 */
public class PopUpWindowWrapper {

    public enum STYLE {
        GAME_ENTRANCE_TIPS, CHOOSE_PLAY_MODE_TIPS
    }

    private final Context context;
    private PopUpWindowController controller;
    private View anchor;
    private long dismissDelay;
    /**
     * A single Runnable instance, so removeCallbacks can find and cancel the waiting timed
     * dismissal.
     */
    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public PopUpWindowWrapper(Context context) {
        this.context = context;
    }

    public PopUpWindowWrapper create(STYLE style) {
        // Hides any earlier pop before replacing it; every style other than CHOOSE_PLAY_MODE_TIPS
        // gets the text hint.
        dismiss();
        if (style == STYLE.CHOOSE_PLAY_MODE_TIPS) {
            controller = new ChoosePlayModePop(context);
        } else {
            controller = new TipsPop(context);
        }
        return this;
    }

    /**
     * Only later show calls read this; zero, the default, or a negative delay means no timed
     * dismissal.
     */
    public PopUpWindowWrapper dismissDelayed(long delayMillis) {
        this.dismissDelay = delayMillis;
        return this;
    }

    /**
     * Reaches the current controller only, so it must follow create; a later create starts a
     * controller without it.
     */
    public PopUpWindowWrapper setActionListener(PopUpWindowController.ActionListener listener) {
        if (controller != null) controller.setActionListener(listener);
        return this;
    }

    public void show(View anchorView) {
        if (controller == null || anchorView == null) return;
        anchor = anchorView;
        controller.show(anchorView);
        if (dismissDelay > 0) {
            // Clearing first keeps at most one dismissal waiting, so showing again restarts the
            // countdown.
            anchorView.removeCallbacks(dismissTask);
            anchorView.postDelayed(dismissTask, dismissDelay);
        }
    }

    public void dismiss() {
        if (anchor != null) anchor.removeCallbacks(dismissTask);
        // Only a controller that is a PopupWindow and is showing gets hidden here.
        if (controller instanceof PopupWindow && ((PopupWindow) controller).isShowing()) {
            controller.hide();
        }
    }

    /**
     * A one-line hint under its anchor; touching it or its dismissal counts as the action.
     */
    static class TipsPop extends PopupWindow implements PopUpWindowController {
        ActionListener listener;

        TipsPop(Context context) {
            TextView text = new TextView(context);
            text.setText("点击这里进入游戏中心");
            text.setTextColor(Color.WHITE);
            text.setPadding(24, 16, 24, 16);
            text.setBackgroundColor(0xcc1e88e5);
            setContentView(text);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setBackgroundDrawable(new ColorDrawable(0));
            setOutsideTouchable(true);
            // Any dismissal, whether by outside touch, timer or hide, reports an action with a
            // null status.
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (listener != null) listener.onAction(null);
                }
            });
        }

        @Override
        public void show(View anchorView) {
            // A second show while already visible does nothing.
            if (!isShowing()) showAsDropDown(anchorView, 0, 0, Gravity.START);
        }

        @Override
        public void hide() {
            dismiss();
        }

        @Override
        public void setActionListener(ActionListener listener) {
            this.listener = listener;
        }
    }
}
