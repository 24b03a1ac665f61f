/*
 * Sets up a full-screen layout with playback controls that subclasses drive through the protected
 * fields, then asks the subclass for the VR library and forwards resume, pause and destroy to it.
 */
package com.peldavex.mobile.cibn.vr;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.asha.vrlib.MDVRLibrary;
import com.peldavex.mobile.cibn.R;

/**
 * Full-screen VR playback screen: holds the VR library built by the subclass and the play/pause
 * button, clock and progress bar. The video comes as the intent's data URI.
 */
public abstract class VrBasePlayerActivity extends Activity {
    private MDVRLibrary vrLibrary;
    protected TextView currentTimeText;
    protected View playPauseButton;
    protected ImageView playPauseIcon;
    protected SeekBar progressSeekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.zvb);
        currentTimeText = (TextView) findViewById(R.id.zvb_t);
        playPauseButton = findViewById(R.id.zvb_p);
        playPauseIcon = (ImageView) findViewById(R.id.zvb_i);
        progressSeekBar = (SeekBar) findViewById(R.id.zvb_s);
        // Built last, so a subclass's buildVRLibrary can already use the control views; it must
        // not return null, since the lifecycle methods call the library without a check.
        vrLibrary = buildVRLibrary();
    }

    protected abstract MDVRLibrary buildVRLibrary();

    public MDVRLibrary getVRLibrary() {
        return vrLibrary;
    }

    public Uri getVideoUri() {
        // Null when the intent carries no data URI.
        return getIntent().getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The library gets each lifecycle step after the activity's own.
        vrLibrary.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        vrLibrary.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vrLibrary.onDestroy();
    }
}
