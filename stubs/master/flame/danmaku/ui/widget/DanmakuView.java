// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: it keeps the
// danmaku items it is given (loaded, added, removed) and their play clock; nothing is drawn by GL.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.controller.IDanmakuViewController;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.util.SystemClock;

/** A plain view that keeps danmaku through a DrawHandler on the main thread and draws its texts. */
public class DanmakuView extends View implements IDanmakuView, IDanmakuViewController {
    private DrawHandler handler;
    private DrawHandler.Callback callback;
    private OnDanmakuClickListener clickListener;
    private final DanmakuTouchHelper touchHelper = DanmakuTouchHelper.instance(this);
    private boolean visible = true;
    private boolean showFps;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void ensureHandler() {
        if (handler == null) {
            // The draw handler always runs on the main looper in this stub. The library's view
            // starts its own handler thread unless the main-thread type was chosen through
            // setDrawingThreadType.
            handler = new DrawHandler(Looper.getMainLooper(), this, visible);
            if (callback != null) handler.setCallback(callback);
        }
    }

    @Override
    public boolean isPrepared() {
        return handler != null && handler.isPrepared();
    }

    @Override
    public boolean isPaused() {
        return handler == null || handler.isStop();
    }

    @Override
    public boolean isDanmakuDrawingCacheEnabled() {
        return visible;
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        if (handler != null) {
            handler.addDanmaku(item);
            invalidate();
        }
    }

    @Override
    public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
        if (handler != null) handler.invalidateDanmaku(item, remeasure);
    }

    @Override
    public void removeAllDanmakus(boolean clearText) {
        if (handler != null) handler.removeAllDanmakus(clearText);
    }

    @Override
    public void removeAllLiveDanmakus() {
        if (handler != null) handler.removeAllLiveDanmakus();
    }

    @Override
    public IDanmakus getCurrentVisibleDanmakus() {
        return handler == null ? null : handler.getCurrentVisibleDanmakus();
    }

    @Override
    public long getCurrentTime() {
        return handler == null ? 0 : handler.getCurrentTime();
    }

    @Override
    public DanmakuContext getConfig() {
        return handler == null ? null : handler.getConfig();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void start() {
        start(0L);
    }

    @Override
    public void stop() {
        if (handler != null) {
            handler.quit();
            handler = null;
        }
    }

    @Override
    public void pause() {
        if (handler != null) handler.pause();
    }

    @Override
    public void resume() {
        if (handler != null && handler.isPrepared()) {
            handler.resume();
        } else if (handler == null) {
            stop();
            start();
        }
    }

    @Override
    public void release() {
        stop();
    }

    @Override
    public void toggle() {
        if (handler == null) {
            start();
        } else if (handler.isStop()) {
            resume();
        } else {
            pause();
        }
    }

    @Override
    public void show() {
        showAndResumeDrawTask(null);
    }

    @Override
    public void hide() {
        visible = false;
        if (handler != null) handler.hideDanmakus(false);
        invalidate();
    }

    @Override
    public long hideAndPauseDrawTask() {
        visible = false;
        return handler == null ? 0 : handler.hideDanmakus(true);
    }

    @Override
    public void clearDanmakusOnScreen() {
        if (handler != null) handler.clearDanmakusOnScreen();
    }

    @Override
    public OnDanmakuClickListener getOnDanmakuClickListener() {
        return clickListener;
    }

    @Override
    public void setCallback(DrawHandler.Callback cb) {
        callback = cb;
        if (handler != null) handler.setCallback(cb);
    }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        ensureHandler();
        handler.setConfig(config);
        handler.setParser(parser);
        handler.setCallback(callback);
        handler.prepare();
    }

    @Override
    public void showFPS(boolean show) {
        // Nothing reads this flag in this stub, so no frame rate is ever drawn, unlike the
        // library.
        showFps = show;
    }

    @Override
    public void start(long position) {
        if (handler == null) {
            ensureHandler();
        } else {
            handler.removeCallbacksAndMessages(null);
        }
        handler.obtainMessage(DrawHandler.START, position).sendToTarget();
    }

    @Override
    public void seekTo(Long ms) {
        if (handler != null) handler.seekTo(ms);
    }

    /**
     * In this stub the cache switch writes the same flag as hide and show, so passing false also
     * stops onDraw from drawing. In the library it only turns the drawing cache on or off.
     */
    @Override
    public void enableDanmakuDrawingCache(boolean v) {
        visible = v;
    }

    @Override
    public void showAndResumeDrawTask(Long position) {
        visible = true;
        if (handler != null) handler.showDanmakus(position);
        invalidate();
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        clickListener = listener;
        setClickable(listener != null);
    }

    /**
     * The thread type is ignored here, so the handler stays on the main looper.
     */
    @Override
    public void setDrawingThreadType(int type) {
    }

    @Override
    public boolean isViewReady() {
        return isShown();
    }

    @Override
    public long drawDanmakus() {
        long start = SystemClock.uptimeMillis();
        invalidate();
        return SystemClock.uptimeMillis() - start;
    }

    @Override
    public void clear() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (handler != null && visible) handler.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = touchHelper.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }
}
