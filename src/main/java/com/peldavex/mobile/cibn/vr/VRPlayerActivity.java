/*
 * Reads the episode list and per-video extras from the intent, folds the extras into the first
 * episode, and hands the list to a VRVideoPlayer that becomes the whole content view. Each
 * activity lifecycle step is forwarded to the player. The player's back and completion callbacks
 * close the screen, and a related-video pick opens that video's details screen before closing.
 */
package com.peldavex.mobile.cibn.vr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.peldavex.mobile.cibn.beans.MediaListAttrResponse;
import com.peldavex.mobile.cibn.beans.PlayerEpisodeBean;
import com.peldavex.mobile.cibn.model.PlayerFinishCallbackImpl;
import com.peldavex.mobile.cibn.util.PlayHelper;
import com.peldavex.mobile.cibn.videoview.VRVideoPlayer;

import java.util.ArrayList;

/**
 * Full-screen screen of the VR player. PlayHelper starts it with the episode list ("playlist")
 * and, in the extras, the video's path, name, ids, record time (ms), local flag, projection
 * ("orientation_of_playing_video") and definitions ("mediaDefinitionList", "targetDefinition").
 */
public class VRPlayerActivity extends Activity {
    VRVideoPlayer player;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        // Unchecked casts: the extras are read as serialized ArrayLists, and a missing list gives
        // null.
        ArrayList<PlayerEpisodeBean> episodes = (ArrayList<PlayerEpisodeBean>) intent.getSerializableExtra("playlist");
        ArrayList<MediaListAttrResponse> definitions =
                (ArrayList<MediaListAttrResponse>) intent.getSerializableExtra("mediaDefinitionList");
        if (episodes == null) {
            episodes = new ArrayList<PlayerEpisodeBean>();
        }
        // The path, name and definitions given in the extras describe the episode played now.
        PlayerEpisodeBean current = episodes.isEmpty() ? new PlayerEpisodeBean() : episodes.get(0);
        // Each extra overrides the bean only when present, so an episode from the list otherwise
        // keeps its own values.
        if (intent.getStringExtra("videoPath") != null) {
            current.setVideoURL(intent.getStringExtra("videoPath"));
        }
        if (intent.getStringExtra("videoName") != null) {
            current.setSname(intent.getStringExtra("videoName"));
        }
        if (intent.hasExtra("vid")) {
            current.setVid(intent.getIntExtra("vid", 0));
        }
        if (intent.hasExtra("mediaId")) {
            current.setMediaId(intent.getIntExtra("mediaId", 0));
        }
        if (intent.hasExtra("recordTime")) {
            // The record time arrives as a long and is narrowed to int for the bean.
            current.setRecordTime((int) intent.getLongExtra("recordTime", 0));
        }
        // An empty definitions list leaves the episode's own list untouched.
        if (definitions != null && !definitions.isEmpty()) {
            current.setMediaList(definitions);
        }
        if (intent.getStringExtra("targetDefinition") != null) {
            current.setCalrity(intent.getStringExtra("targetDefinition"));
        }
        // The player is never handed a null URL; with no path anywhere, it gets an empty one.
        if (current.getVideoURL() == null) {
            current.setVideoURL("");
        }
        // With no list given, the bean built above becomes the only episode; otherwise it already
        // was the first one and was changed in place.
        if (episodes.isEmpty()) {
            episodes.add(current);
        }
        boolean isLocal = intent.getBooleanExtra("isLocalVideo", false);
        // Projection defaults to 0 when the extra is missing.
        int projection = intent.getIntExtra("orientation_of_playing_video", 0);

        player = new VRVideoPlayer(this);
        // The local flag fills both of the last two arguments.
        player.setEpisodes(episodes, projection, isLocal, isLocal);
        player.setFinishCallback(new PlayerFinishCallbackImpl() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onPlayComplete() {
                finish();
            }

            @Override
            public void onRelatedVideoClick(int vid) {
                // A picked related video opens on its details screen.
                new PlayHelper().openCommentActivity(VRPlayerActivity.this, vid, false);
                finish();
            }
        });
        // The player is put on screen before init is called with this activity.
        setContentView(player);
        player.init(this);
        // Standalone: landscape and expanded, and back closes the screen.
        player.setFullScreen(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle step goes to the player's matching method, after super.
        player.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        player.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        player.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.destroy();
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the player rather than finishing here.
        player.goBack();
    }
}
