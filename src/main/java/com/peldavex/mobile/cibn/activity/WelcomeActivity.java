/*
 * Splash screen: shows a titleless layout with the screen kept on, and after 2000 ms starts
 * MainUIActivity, passing on the launching intent's action and data, then finishes. The pending
 * start is cancelled in onDestroy, so leaving the splash early starts nothing.
 */
package com.peldavex.mobile.cibn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.peldavex.mobile.cibn.R;

/**
 * APP启动界面
 */
public class WelcomeActivity extends Activity {
    private RelativeLayout rootLayout;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.kB);

        rootLayout = (RelativeLayout)findViewById(R.id.Cy);

        handler = new Handler();
        // The Handler is created on the main thread, so the delayed task runs there.
        handler.postDelayed(jumpTask, 2000);
    }

    @Override
    protected void onDestroy() {
        // Removed before super, so a destroyed splash never opens the main screen.
        handler.removeCallbacks(jumpTask);
        super.onDestroy();
    }

    private boolean ready = true;
    private Runnable jumpTask = new Runnable() {
        @Override
        public void run() {
            // The launch link (action and data) goes on to MainUIActivity, which reads it.
            startActivity(new Intent(WelcomeActivity.this, MainUIActivity.class)
                    .setAction(getIntent().getAction()).setData(getIntent().getData()));
            finish();
        }
    };

    private AnimationSet createAnimationSet() {
        // With false, each child keeps its own interpolator. Rotation and scale run for 2000 ms
        // around the view's centre, the fade-in finishes after 1000 ms, and fillAfter holds each
        // final state.
        AnimationSet animationSet = new AnimationSet(false);
        RotateAnimation animationRotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animationRotate.setDuration(2000);
        animationRotate.setFillAfter(true);

        ScaleAnimation animScale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animScale.setFillAfter(true);
        animScale.setDuration(2000);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(1000);
        animationSet.addAnimation(animationRotate);
        animationSet.addAnimation(animScale);
        animationSet.addAnimation(alphaAnimation);

        return animationSet;
    }
}
