/*
 * Shows the member service agreement screen. It puts a fixed title in white and one fixed line of
 * agreement text into the layout, and the back button closes the activity.
 */
package com.peldavex.mobile.cibn.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;

public class PaymentAgreement extends Activity implements View.OnClickListener {

    private TextView agreementText;
    private TextView titleText;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aR);
        agreementText = (TextView) findViewById(R.id.La);
        titleText = (TextView) findViewById(R.id.HO);
        titleText.setText("会员服务协议");
        // 0xffffffff is an ARGB value: fully opaque white.
        titleText.setTextColor(0xffffffff);
        agreementText.setText("请仔细阅读以下协议确保您的权益！");
        backButton = (ImageView) findViewById(R.id.nm);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view that registers this listener, so any other tap does
        // nothing here.
        if (v == backButton) {
            finish();
        }
    }
}
