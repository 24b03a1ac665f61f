/*
 * Shows a two-button dialog that cannot be cancelled and reports the choice to the Handler passed
 * in by the caller. The xe button sends message 100 with the constructor's type in its data bundle
 * under "type", and the xb button sends message 200. Either button then dismisses the dialog.
 */
package com.peldavex.mobile.cibn.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;

public class PlayerNetDialog extends Dialog {
    Context context;
    Handler handler;
    int type;
    public PlayerNetDialog(Context context,int num,Handler handler,int type) {
        super(context, R.style.cw);
        this.handler = handler;
        this.context = context;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.fK,null);
        setContentView(layout);
        // With touch-outside and back both disabled, the dialog closes only through its two
        // buttons, so the handler always receives 100 or 200.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        TextView contiue = (TextView) layout.findViewById(R.id.xe);
        contiue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 100;
                Bundle bundle = new Bundle();
                // The receiver can read the value back with getData().getInt("type") to tell which
                // situation the dialog was opened for.
                bundle.putInt("type",type);
                msg.setData(bundle);
                handler.sendMessage(msg);
                dismiss();
            }
        });
        TextView cancel = (TextView) layout.findViewById(R.id.xb);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 200;
                handler.sendMessage(msg);
                dismiss();
            }
        });
    }
}
