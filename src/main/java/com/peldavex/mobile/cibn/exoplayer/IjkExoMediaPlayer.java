/*
 * Adapts one android.media.MediaPlayer to the AbstractMediaPlayer interface. Control calls pass
 * straight through, and the constructor hooks each MediaPlayer callback to its matching notify
 * method once, for the life of the object. The usual MediaPlayer order applies: setDataSource,
 * setSurface, prepareAsync, then start after onPrepared; reset returns the player to idle and
 * needs a new data source.
 */
package com.peldavex.mobile.cibn.exoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;

/**
 * The player MediaPlayerFactory picks for devices with a Dolby decoder. The ExoPlayer engine is not
 * available in this build, so playback runs on android.media.MediaPlayer and its events reach the
 * listeners through AbstractMediaPlayer's notify helpers.
 */
public class IjkExoMediaPlayer extends AbstractMediaPlayer {
    private final Context context;
    private final MediaPlayer player = new MediaPlayer();

    public IjkExoMediaPlayer(Context context) {
        // Keeps the application context rather than the one passed in, so the player does not hold
        // on to an Activity.
        this.context = context.getApplicationContext();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                notifyPrepared();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                notifyCompletion();
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                notifyBufferingUpdate(percent);
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                notifySeekComplete();
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                notifyVideoSizeChanged(width, height, 1, 1);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The notify result goes back to MediaPlayer, which by its contract calls the
                // completion listener after onError returns false, so notifyCompletion follows
                // such an error.
                return notifyError(what, extra);
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return notifyInfo(what, extra);
            }
        });
    }

    @Override
    public void setDataSource(String path) {
        try {
            player.setDataSource(path);
        } catch (IOException e) {
            // The checked IOException becomes an unchecked IllegalStateException, so callers are
            // not forced to catch it.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void release() {
        // The listeners are cleared before the MediaPlayer is released.
        clearListeners();
        player.release();
    }

    @Override
    public void reset() {
        player.reset();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        // MediaPlayer reports int milliseconds, widened to long here.
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public void seekTo(long msec) {
        // Narrowed to int for MediaPlayer; values above Integer.MAX_VALUE ms, about 24.8 days,
        // would wrap.
        player.seekTo((int) msec);
    }
}
