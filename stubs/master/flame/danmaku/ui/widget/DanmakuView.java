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
            handler = new DrawHandler(Looper.getMainLooper(), this, visible);
            if (callback != null) handler.a(callback);
        }
    }

    @Override
    public boolean a() {
        return handler != null && handler.c();
    }

    @Override
    public boolean b() {
        return handler == null || handler.b();
    }

    @Override
    public boolean c() {
        return visible;
    }

    @Override
    public void a(BaseDanmaku item) {
        if (handler != null) {
            handler.a(item);
            invalidate();
        }
    }

    @Override
    public void a(BaseDanmaku item, boolean remeasure) {
        if (handler != null) handler.a(item, remeasure);
    }

    @Override
    public void c(boolean clearText) {
        if (handler != null) handler.b(clearText);
    }

    @Override
    public void d() {
        if (handler != null) handler.i();
    }

    @Override
    public IDanmakus e() {
        return handler == null ? null : handler.j();
    }

    @Override
    public long f() {
        return handler == null ? 0 : handler.k();
    }

    @Override
    public DanmakuContext g() {
        return handler == null ? null : handler.m();
    }

    @Override
    public View h() {
        return this;
    }

    @Override
    public void i() {
        a(0L);
    }

    @Override
    public void j() {
        if (handler != null) {
            handler.a();
            handler = null;
        }
    }

    @Override
    public void k() {
        if (handler != null) handler.f();
    }

    @Override
    public void l() {
        if (handler != null && handler.c()) {
            handler.d();
        } else if (handler == null) {
            j();
            i();
        }
    }

    @Override
    public void m() {
        j();
    }

    @Override
    public void n() {
        if (handler == null) {
            i();
        } else if (handler.b()) {
            l();
        } else {
            k();
        }
    }

    @Override
    public void o() {
        b((Long) null);
    }

    @Override
    public void p() {
        visible = false;
        if (handler != null) handler.a(false);
        invalidate();
    }

    @Override
    public long q() {
        visible = false;
        return handler == null ? 0 : handler.a(true);
    }

    @Override
    public void r() {
        if (handler != null) handler.l();
    }

    @Override
    public OnDanmakuClickListener s() {
        return clickListener;
    }

    @Override
    public void a(DrawHandler.Callback cb) {
        callback = cb;
        if (handler != null) handler.a(cb);
    }

    @Override
    public void a(BaseDanmakuParser parser, DanmakuContext config) {
        ensureHandler();
        handler.a(config);
        handler.a(parser);
        handler.a(callback);
        handler.e();
    }

    @Override
    public void b(boolean show) {
        showFps = show;
    }

    @Override
    public void a(long position) {
        if (handler == null) {
            ensureHandler();
        } else {
            handler.removeCallbacksAndMessages(null);
        }
        handler.obtainMessage(DrawHandler.START, position).sendToTarget();
    }

    @Override
    public void a(Long ms) {
        if (handler != null) handler.a(ms);
    }

    @Override
    public void a(boolean v) {
        visible = v;
    }

    @Override
    public void b(Long position) {
        visible = true;
        if (handler != null) handler.b(position);
        invalidate();
    }

    @Override
    public void a(OnDanmakuClickListener listener) {
        clickListener = listener;
        setClickable(listener != null);
    }

    @Override
    public void a(int type) {
    }

    @Override
    public boolean t() {
        return isShown();
    }

    @Override
    public long u() {
        long start = SystemClock.uptimeMillis();
        invalidate();
        return SystemClock.uptimeMillis() - start;
    }

    @Override
    public void v() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (handler != null && visible) handler.a(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = touchHelper.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }
}
