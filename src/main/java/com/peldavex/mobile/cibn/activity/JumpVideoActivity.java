/*
 * Reads name, fid, watchType (7 when absent) and typeName from the launching intent and logs them.
 * It then starts playback through PlayHelper.startPlay, with fixed defaults for the other
 * arguments, and finishes at once.
 */
package com.peldavex.mobile.cibn.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.util.PlayHelper;

public class JumpVideoActivity extends Activity {
    private String name;
    private String fid;
    private int watchType;
    private String typeName;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ar);
        name = getIntent().getStringExtra("name");
        fid = getIntent().getStringExtra("fid");
        watchType = getIntent().getIntExtra("watchType", 7);
        typeName = getIntent().getStringExtra("typeName");
        Log.d("mmmmmmmmmmmmm", " " + fid + "  " + name + "   " + typeName + "-" + watchType);
        PlayHelper.startPlay(JumpVideoActivity.this, name, fid, watchType, 0, "", 0, 0L, 0, "isShort", "", null);
        
        // Finishing right after starting playback keeps this screen off the back stack.
        finish();
    }
}
