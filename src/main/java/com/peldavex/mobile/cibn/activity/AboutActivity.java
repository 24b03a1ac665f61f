/*
 * Shows the settings' about page: a fixed title, then the app label, a space and the version name
 * from PackageInfoUtils; the back control closes the page.
 */
package com.peldavex.mobile.cibn.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;

/**
 * The about page of the settings: the app's name and version.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aR);
        ((TextView) findViewById(R.id.HO)).setText("关于");
        ((TextView) findViewById(R.id.La)).setText(getString(R.string.app_name) + " "
                + PackageInfoUtils.getVersionName(this));
        // Closing only finishes this activity, so the screen beneath it in the back stack shows
        // again.
        findViewById(R.id.nm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
