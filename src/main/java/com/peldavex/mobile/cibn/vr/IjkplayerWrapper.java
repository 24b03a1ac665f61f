/*
 * Wraps one ijk media player with a small state field (idle, preparing, prepared, released) that
 * guards each call, so a call in the wrong state does nothing instead of reaching the player.
 * createPlayer builds the player and wires its callbacks to the listener fields; since those
 * fields are read when each event arrives, listeners can be set before or after it. The usual
 * order is createPlayer, setDataSource or setDataSourceChecked, then play; once prepared, playback
 * starts at once, and position, duration, seek, start and pause work.
 */
package com.peldavex.mobile.cibn.vr;

import android.util.Log;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Holds one ijk player for the VR screens and passes its events on through the small listener
 * interfaces below. createPlayer() makes the player; play() prepares it, and a prepared player
 * starts by itself.
 */
public class IjkplayerWrapper {
    private static final String TAG = "IjkplayerWrapper";

    /** Player states. */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_RELEASED = 3;

    /**
     * Null before createPlayer and after release.
     */
    private IjkMediaPlayer player;
    private String dataSource;
    private int state = STATE_IDLE;
    private OnPreparedListener preparedListener;
    private OnInfoListener infoListener;
    private onErrorListener errorListener;
    private OnCompletionListener completionListener;
    private OnSeekCompletion seekCompletion;
    private IMediaPlayer.OnBufferingUpdateListener bufferingListener;

    public interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    public interface OnInfoListener {
        void onInfo(IMediaPlayer mp, int what, int extra);
    }

    public interface onErrorListener {
        void onError(int what);
    }

    public interface OnCompletionListener {
        void onCompleted(IMediaPlayer mp);
    }

    public interface OnSeekCompletion {
        void onSeekCompleted(IMediaPlayer mp);
    }

    public void createPlayer() {
        if (player != null) {
            // Releases any earlier player first, so one wrapper never holds two.
            player.release();
        }
        player = new IjkMediaPlayer();
        // A new player always starts idle, even if a source was set on the old one.
        state = STATE_IDLE;
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                state = STATE_PREPARED;
                // Prepared means playing: the player is started before the listener hears of it.
                mp.start();
                if (preparedListener != null) preparedListener.onPrepared(mp);
            }
        });
        player.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                if (infoListener != null) infoListener.onInfo(mp, what, extra);
                return true;
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Errors are logged with both codes, but only the first code reaches the listener,
                // and the state field stays as it was.
                Log.e(TAG, "onError: " + what + "," + extra);
                if (errorListener != null) errorListener.onError(what);
                return true;
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (completionListener != null) completionListener.onCompleted(mp);
            }
        });
        player.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                if (seekCompletion != null) seekCompletion.onSeekCompleted(mp);
            }
        });
        player.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                if (bufferingListener != null) bufferingListener.onBufferingUpdate(mp, percent);
            }
        });
    }

    public IMediaPlayer getPlayer() {
        return player;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnErrorListener(onErrorListener listener) {
        errorListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnSeekCompletion(OnSeekCompletion listener) {
        seekCompletion = listener;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    /** Sets the source of an idle player. */
    public void setDataSource(String url) {
        // The url is kept even without a player or when the player rejects it; play and restart
        // both go by it.
        dataSource = url;
        if (player == null) return;
        try {
            player.setDataSource(url);
        } catch (IOException | RuntimeException e) {
            // Failures are only logged, and the state field is left as it was.
            Log.e(TAG, "setDataSource: " + e);
        }
    }

    /** Sets the source after bringing the player back to idle; an empty url is ignored. */
    public void setDataSourceChecked(String url) {
        // Null or empty urls return before any player is made or reset.
        if (url == null || url.length() == 0) return;
        if (player == null) createPlayer();
        // A player that is preparing or prepared is reset to idle before it takes a new source.
        if (state != STATE_IDLE) {
            player.reset();
            state = STATE_IDLE;
        }
        setDataSource(url);
    }

    /** Prepares the source; the player starts once prepared. */
    public void play() {
        // Runs only from idle with a source set, so a second play while preparing or prepared does
        // nothing.
        if (player == null || dataSource == null || state != STATE_IDLE) return;
        try {
            player.prepareAsync();
            state = STATE_PREPARING;
        } catch (IllegalStateException e) {
            Log.e(TAG, "play: " + e);
        }
    }

    /** Makes a new player over the same source and prepares it. */
    public void restart() {
        // The source is read before createPlayer releases the old player; listener fields carry
        // over because createPlayer only rewires the new player's callbacks to them.
        String source = dataSource;
        IMediaPlayer.OnBufferingUpdateListener buffering = bufferingListener;
        createPlayer();
        bufferingListener = buffering;
        if (source != null) {
            setDataSource(source);
            play();
        }
    }

    public void start() {
        if (player != null && state == STATE_PREPARED) player.start();
    }

    public void pause() {
        if (player != null && state == STATE_PREPARED) player.pause();
    }

    /** Pauses a playing player, keeping its position. */
    public void stopPlayback() {
        // Unlike pause, this checks the player itself rather than the state field.
        if (player != null && player.isPlaying()) player.pause();
    }

    /** Stops showing: playback pauses and the prepared source and position are kept for a return. */
    public void stop() {
        // Playback paused here resumes through start, since the state stays prepared.
        if (player != null && state == STATE_PREPARED && player.isPlaying()) player.pause();
    }

    public void reset() {
        if (player != null) {
            player.reset();
            state = STATE_IDLE;
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        // Stays released until createPlayer or setDataSourceChecked makes a new, idle player.
        state = STATE_RELEASED;
    }

    public boolean isPlaying() {
        return player != null && state == STATE_PREPARED && player.isPlaying();
    }

    public long getCurrentPosition() {
        // Gives zero rather than an error when no prepared player exists, for example while
        // preparing.
        return player != null && state == STATE_PREPARED ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return player != null && state == STATE_PREPARED ? player.getDuration() : 0;
    }

    public void seekTo(long position) {
        // Seek completion arrives through the OnSeekCompletion listener.
        if (player != null && state == STATE_PREPARED) player.seekTo(position);
    }
}
