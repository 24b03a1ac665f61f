/*
 * Wraps an AlertDialog that asks to confirm deleting search history, with cancel and confirm
 * buttons from a custom layout. show builds that content each time, and the setters return this
 * for chaining.
 */
package com.jalredor.appstore.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalredor.appstore.R;

public class DeleteSearchHistoryDialog {
    private Context mContext;

    AlertDialog alertDialog;

    OnConfirmListener onConfirmListener;

    public DeleteSearchHistoryDialog(Context context) {
        mContext = context;
        alertDialog = new AlertDialog.Builder(context).create();
    }

    /**
     * The custom view and window layout are applied after show(), once the dialog's window exists,
     * replacing its default content; touches outside do not close it.
     */
    public DeleteSearchHistoryDialog show() {
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(false);

        LinearLayout v = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.aK, null);
        TextView cancel = (TextView) v.findViewById(R.id.aX);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        TextView mConfirm = (TextView) v.findViewById(R.id.bc);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the confirm button does nothing and the dialog stays open;
                // with one, the dialog is dismissed before the callback runs.
                if (null != onConfirmListener) {
                    alertDialog.dismiss();
                    onConfirmListener.onClickConfirm();
                }
            }
        });
        // Same padding on left and right; with the MATCH_PARENT width below, the dialog spans the
        // screen minus that margin.
        alertDialog.getWindow().getDecorView().setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.qK), 0,
                mContext.getResources().getDimensionPixelSize(R.dimen.qK), 0);
        alertDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        alertDialog.getWindow().setContentView(v);
        alertDialog.getWindow().setGravity(Gravity.CENTER);

        return this;
    }

    public void dismiss() {
        if (null != alertDialog && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return alertDialog.isShowing();
    }

    public DeleteSearchHistoryDialog setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
        return this;
    }


    public interface OnConfirmListener {
        void onClickConfirm();
    }

}
