// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: it keeps the
// danmaku items it is given (loaded, added, removed) and their play clock; nothing is drawn by GL.
package master.flame.danmaku.controller;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.renderer.IRenderer;
import master.flame.danmaku.danmaku.util.SystemClock;

/**
 * Keeps a view's danmaku items and its play clock. Message 1 (obj: start position) starts the
 * clock; pause, resume and seek move it. Items are held until removed.
 */
public class DrawHandler extends Handler {
    public static final int START = 1;

    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void danmakuShown(BaseDanmaku danmaku);

        void drawingFinished();
    }

    private final IDanmakuView view;
    private final Danmakus danmakus = new Danmakus();
    private final DanmakuTimer timer = new DanmakuTimer();
    private DanmakuContext config;
    private BaseDanmakuParser parser;
    private Callback callback;
    private boolean prepared;
    private boolean stopped = true;
    private boolean paused;
    private boolean shown;
    private long basePosition;
    private long baseClock;
    private final Paint paint = new Paint();

    public DrawHandler(Looper looper, IDanmakuView view, boolean danmakuVisible) {
        super(looper);
        this.view = view;
        this.shown = danmakuVisible;
    }

    public void setConfig(DanmakuContext context) {
        config = context;
    }

    public void setParser(BaseDanmakuParser p) {
        parser = p;
    }

    public void setCallback(Callback cb) {
        callback = cb;
    }

    public DanmakuContext getConfig() {
        return config;
    }

    /** Prepares: loads the parser's items and tells the callback. */
    public void prepare() {
        if (parser != null) {
            parser.setConfig(config);
            List<BaseDanmaku> parsed = parser.getDanmakus().items();
            for (BaseDanmaku item : parsed) danmakus.addItem(item);
        }
        prepared = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.prepared();
            }
        });
    }

    public boolean isPrepared() {
        return prepared;
    }

    /** Whether the clock is stopped. */
    public boolean isStop() {
        return stopped;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == START) {
            long position = msg.obj instanceof Long ? (Long) msg.obj : 0L;
            stopped = false;
            paused = false;
            basePosition = position;
            baseClock = SystemClock.uptimeMillis();
        }
    }

    /** Pauses the clock. */
    public void pause() {
        if (!paused && !stopped) {
            basePosition = getCurrentTime();
            paused = true;
        }
    }

    /** Resumes the clock. */
    public void resume() {
        if (stopped) {
            stopped = false;
            baseClock = SystemClock.uptimeMillis();
        }
        if (paused) {
            paused = false;
            baseClock = SystemClock.uptimeMillis();
        }
    }

    /** Stops the clock and drops pending messages. */
    public void quit() {
        stopped = true;
        removeCallbacksAndMessages(null);
    }

    /** Moves the clock to ms. */
    public void seekTo(Long ms) {
        basePosition = ms == null ? 0 : ms;
        baseClock = SystemClock.uptimeMillis();
    }

    /** The clock in ms. */
    public long getCurrentTime() {
        if (stopped || paused) return basePosition;
        return basePosition + (SystemClock.uptimeMillis() - baseClock);
    }

    public void addDanmaku(BaseDanmaku item) {
        if (item == null) return;
        danmakus.addItem(item);
        if (callback != null && shown) callback.danmakuShown(item);
    }

    public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
        if (item != null && remeasure) {
            danmakus.removeItem(item);
            danmakus.addItem(item);
        }
    }

    /** Removes all items. */
    public void removeAllDanmakus(boolean clearText) {
        danmakus.clear();
    }

    /** Removes the live items. */
    public void removeAllLiveDanmakus() {
        for (BaseDanmaku item : danmakus.items()) {
            if (item.isLive) danmakus.removeItem(item);
        }
    }

    public IDanmakus getCurrentVisibleDanmakus() {
        return danmakus;
    }

    /** Shows the danmakus, from a position when one is given. */
    public void showDanmakus(Long position) {
        shown = true;
        if (position != null) seekTo(position);
    }

    /** Hides the danmakus; returns the clock when keeping the position. */
    public long hideDanmakus(boolean keepPosition) {
        shown = false;
        return keepPosition ? getCurrentTime() : 0;
    }

    public boolean isShown() {
        return shown;
    }

    /** Clears the items now on screen: those whose time has passed. */
    public void clearDanmakusOnScreen() {
        long now = getCurrentTime();
        Iterator<BaseDanmaku> it = danmakus.items().iterator();
        while (it.hasNext()) {
            BaseDanmaku item = it.next();
            if (item.time <= now) danmakus.removeItem(item);
        }
    }

    /** Draws the texts whose time has come, and reports what was drawn. */
    public IRenderer.RenderingState draw(Canvas canvas) {
        IRenderer.RenderingState state = new IRenderer.RenderingState();
        if (!shown) return state;
        long now = getCurrentTime();
        timer.update(now);
        if (callback != null) callback.updateTimer(timer);
        float y = 40;
        for (BaseDanmaku item : danmakus.items()) {
            if (item.time > now || item.getText() == null) continue;
            paint.setColor(0xff000000 | item.textColor);
            paint.setTextSize(item.textSize > 0 ? item.textSize : 25);
            canvas.drawText(item.getText().toString(), 0, y, paint);
            y += paint.getTextSize() + 4;
            state.total++;
            state.cacheMissCount++;
        }
        if (callback != null) callback.drawingFinished();
        return state;
    }
}
