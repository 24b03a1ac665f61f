package com.peldavex.mobile.cibn.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.peldavex.mobile.cibn.R;

/**
 * Short notice over the player that the video plays with Dolby sound; it closes on a tap or after
 * three seconds.
 */
public class DubiPop extends PopupWindow {
    private static final long SHOW_MS = 3000;

    public DubiPop(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.zdp, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** Shows the notice in the middle of the anchor. */
    public void show(View anchor) {
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
        anchor.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
            }
        }, SHOW_MS);
    }
}
