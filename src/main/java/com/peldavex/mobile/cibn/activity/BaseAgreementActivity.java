package com.peldavex.mobile.cibn.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;

/**
 * Shows one agreement: the title from the extra "titleName", the text from "agreementContent".
 */
public class BaseAgreementActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aR);
        ((TextView) findViewById(R.id.HO)).setText(getIntent().getStringExtra("titleName"));
        ((TextView) findViewById(R.id.La)).setText(getIntent().getStringExtra("agreementContent"));
        findViewById(R.id.nm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
