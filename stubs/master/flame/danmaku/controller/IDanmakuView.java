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
    boolean a();

    /** Whether playback is paused. */
    boolean b();

    /** Whether the danmakus are shown. */
    boolean c();

    void a(BaseDanmaku item);

    /** Redraws an item (remeasured or not). */
    void a(BaseDanmaku item, boolean remeasure);

    /** Removes all items (clearText: drop the text too). */
    void c(boolean clearText);

    /** Removes the live items. */
    void d();

    /** The items held. */
    IDanmakus e();

    /** The play clock in ms. */
    long f();

    DanmakuContext g();

    View h();

    /** Starts from 0. */
    void i();

    /** Stops. */
    void j();

    /** Pauses. */
    void k();

    /** Resumes. */
    void l();

    /** Releases. */
    void m();

    /** Toggles pause and resume. */
    void n();

    /** Shows the danmakus. */
    void o();

    /** Hides the danmakus. */
    void p();

    /** Hides the danmakus and keeps the position, which it returns. */
    long q();

    /** Clears the items now on screen. */
    void r();

    OnDanmakuClickListener s();

    void a(DrawHandler.Callback callback);

    void a(BaseDanmakuParser parser, DanmakuContext config);

    /** Shows the debug FPS line. */
    void b(boolean show);

    /** Starts at a position. */
    void a(long position);

    /** Seeks. */
    void a(Long ms);

    void a(boolean visible);

    void b(Long position);

    void a(OnDanmakuClickListener listener);

    /** Sets the drawing thread type. */
    void a(int type);

    interface OnDanmakuClickListener {
        void a(BaseDanmaku latest);

        void a(IDanmakus danmakus);
    }
}
