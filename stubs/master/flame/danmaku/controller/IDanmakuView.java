// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: it keeps the
// danmaku items it is given (loaded, added, removed) and their play clock; nothing is drawn by GL.
package master.flame.danmaku.controller;

import android.view.View;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * A view that shows danmaku. Names follow the library build the code was written against.
 */
public interface IDanmakuView {
    /** Whether the danmakus are prepared. */
    boolean isPrepared();

    /** Whether playback is paused. */
    boolean isPaused();

    /** Whether drawing-cache use is enabled (DanmakuView keeps it in its show/hide flag). */
    boolean isDanmakuDrawingCacheEnabled();

    void addDanmaku(BaseDanmaku item);

    /** Redraws an item (remeasured or not). */
    void invalidateDanmaku(BaseDanmaku item, boolean remeasure);

    /** Removes all items (clearText: drop the text too). */
    void removeAllDanmakus(boolean clearText);

    /** Removes the live items. */
    void removeAllLiveDanmakus();

    /** The items held. */
    IDanmakus getCurrentVisibleDanmakus();

    /** The play clock in ms. */
    long getCurrentTime();

    DanmakuContext getConfig();

    View getView();

    /** Starts from 0. */
    void start();

    /** Stops. */
    void stop();

    /** Pauses. */
    void pause();

    /** Resumes. */
    void resume();

    /** Releases. */
    void release();

    /** Toggles pause and resume. */
    void toggle();

    /** Shows the danmakus. */
    void show();

    /** Hides the danmakus. */
    void hide();

    /** Hides the danmakus and keeps the position, which it returns. */
    long hideAndPauseDrawTask();

    /** Clears the items now on screen. */
    void clearDanmakusOnScreen();

    OnDanmakuClickListener getOnDanmakuClickListener();

    void setCallback(DrawHandler.Callback callback);

    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    /** Shows the debug FPS line. */
    void showFPS(boolean show);

    /** Starts at a position. */
    void start(long position);

    /** Seeks. */
    void seekTo(Long ms);

    void enableDanmakuDrawingCache(boolean visible);

    void showAndResumeDrawTask(Long position);

    void setOnDanmakuClickListener(OnDanmakuClickListener listener);

    /** Sets the drawing thread type. */
    void setDrawingThreadType(int type);

    interface OnDanmakuClickListener {
        void onDanmakuClick(BaseDanmaku latest);

        void onDanmakuClick(IDanmakus danmakus);
    }
}
