/*
 * Hosts a D3VideoPlayer as the whole content view of a title-less, landscape screen, and closes
 * itself when playback finishes, completes or hands off to a related video. onCreate rejects a
 * missing or empty series list before any player is built. The lifecycle methods therefore test
 * player for null and pass resume, pause and release only to an initialized player. Back presses
 * go to the player first.
 */
package com.peldavex.mobile.cibn.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import com.peldavex.mobile.cibn.beans.PlayerBean;
import com.peldavex.mobile.cibn.model.PlayerFinishCallbackImpl;
import com.peldavex.mobile.cibn.util.PlayHelper;
import com.peldavex.mobile.cibn.videoview.D3VideoPlayer;

/**
 * Full-screen screen of the 2D/3D player. It is started with the PlayerBean under
 * "VIDEO_MSG_LIST"; the flag "isLocal" marks a local or downloaded source, "isShort" a short video.
 */
public class PlayerActivity extends Activity {
    /**
     * Stays null when onCreate exits early; each later lifecycle method checks it before use.
     */
    D3VideoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        PlayerBean bean = (PlayerBean) intent.getSerializableExtra("VIDEO_MSG_LIST");
        // A null bean, a null series list or an empty series list closes the screen at once and
        // leaves player null.
        if (bean == null || bean.getSeriesList() == null || bean.getSeriesList().isEmpty()) {
            finish();
            return;
        }
        boolean isLocal = intent.getBooleanExtra("isLocal", false);
        player = new D3VideoPlayer(this);
        // All three callbacks end in finish(), which leads to onDestroy and its release step.
        player.setFinishCallback(new PlayerFinishCallbackImpl() {
            @Override
            public void onFinish() {
                finish();
            }

            @Override
            public void onPlayComplete() {
                finish();
            }

            @Override
            public void onRelatedVideoClick(int vid) {
                // A picked related video opens on its details screen.
                new PlayHelper().openCommentActivity(PlayerActivity.this, vid, false);
                // The details screen is started before this one finishes, so leaving it does not
                // return to the player.
                finish();
            }
        });
        player.setPlayerData(bean, false, intent.getBooleanExtra("isShort", false), isLocal);
        setContentView(player);
        player.initPlayer(this);
        player.setPortrait(false);
        // The player is told it is not in portrait before the screen is forced to landscape, and
        // it is expanded after that.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        player.onExpand();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only an initialized player is resumed; onPause and onDestroy use the same guard.
        if (player != null && player.isInitialized) {
            player.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null && player.isInitialized) {
            player.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null && player.isInitialized) {
            try {
                player.releasePlayer(true);
            } catch (IllegalArgumentException e) {
                // Already released when playback ended.
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (player != null) {
            // When a player exists, the press is left to onBack; the activity's own back handling
            // runs only when onCreate exited early.
            player.onBack();
        } else {
            super.onBackPressed();
        }
    }
}
