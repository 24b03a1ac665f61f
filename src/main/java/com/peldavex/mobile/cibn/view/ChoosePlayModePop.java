/*
 * A full-screen popup for choosing a play mode from a grid. Grid taps only record the position in
 * selectedMode and refresh the adapter, which was built with this popup. The choice goes to the
 * ActionListener once, on dismissal, whether the confirm button, a second show call or anything
 * else closed the window. selectedMode is set to 1 only in the constructor, so reopening the same
 * popup keeps the last pick.
 */
package com.peldavex.mobile.cibn.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;

import com.peldavex.mobile.cibn.Eyes3DApplication;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.adapter.ChoosePlayModeAdapter;
import com.peldavex.mobile.cibn.view.popupwindow.PopUpWindowController;

public class ChoosePlayModePop extends PopupWindow implements
        PopUpWindowController {

    public Context context;
    private View contentView;
    private Button confirmButton;
    private MyGridView modeGrid;
    ChoosePlayModeAdapter adapter;
    PopUpWindowController.ActionListener actionListener;

    public int selectedMode;

    public ChoosePlayModePop(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(
                R.layout.dd, null);
        initViews();
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Being focusable, with a background set, lets the back key dismiss the popup, which still
        // reports the current choice.
        setFocusable(true);
        // Translucent black with alpha 0xe0 fills the screen behind the content.
        setBackgroundDrawable(new ColorDrawable(0xe0000000));
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes touches on the content's background. The grid and the button still get
                // their own touches first.
                return true;
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, so the last grid position is reported even if confirm
                // was never pressed.
                if (actionListener != null) {
                    actionListener.onAction(selectedMode);
                }
            }
        });
    }

    private void initViews() {
        // A grid position counted from zero, so this default is the second cell.
        selectedMode = 1;
        confirmButton = (Button) contentView.findViewById(R.id.cA);
        modeGrid = (MyGridView) contentView.findViewById(
                R.id.hF);
        // A transparent selector hides the grid's default press highlight.
        modeGrid.setSelector(new ColorDrawable(0));
        adapter = new ChoosePlayModeAdapter(this);
        modeGrid.setAdapter(adapter);
        modeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedMode = position;
                // Rebinds the visible cells so the adapter, which holds this popup, can draw the
                // new choice.
                adapter.notifyDataSetChanged();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    private int getStatusBarHeight() {
        int result = 0;
        Context context = Eyes3DApplication.getAppContext();
        // Reads the platform's status bar height by resource name through the application context,
        // and returns 0 if it is not found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void show(View anchorView) {
        // Acts as a toggle: calling it while the popup is open dismisses it instead.
        if (!isShowing()) {
            // Centred on screen, then shifted down by the status bar height.
            showAtLocation(anchorView, Gravity.CENTER, 0, getStatusBarHeight());
        } else {
            hide();
        }
    }

    @Override
    public void hide() {
        dismiss();
    }

    @Override
    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }
}
