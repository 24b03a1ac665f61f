/*
 * Shows a dialog-style layout that closes when its background or the NR view is tapped, or when
 * Back is pressed.
 */
package com.peldavex.mobile.cibn.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.peldavex.mobile.cibn.R;

public class VoiceVipDialogActivity extends Activity implements View.OnClickListener {

    private RelativeLayout dialogLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.W);
        dialogLayout = (RelativeLayout) findViewById(R.id.Cx);
        dialogLayout.setVisibility(View.VISIBLE);
        dialogLayout.setBackgroundResource(R.color.em);
        dialogLayout.setOnClickListener(this);
        findViewById(R.id.NR).setOnClickListener(this);
    }

    private void hideDialog() {
        // onClick and onBackPressed both switch the background and hide the layout before the
        // activity closes.
        dialogLayout.setBackgroundResource(R.color.cE);
        dialogLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        hideDialog();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        hideDialog();
        finish();
    }
}
