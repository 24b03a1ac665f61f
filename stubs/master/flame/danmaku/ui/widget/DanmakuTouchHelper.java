// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: it keeps the
// danmaku items it is given (loaded, added, removed) and their play clock; nothing is drawn by GL.
package master.flame.danmaku.ui.widget;

import android.view.MotionEvent;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.Danmakus;

/** Turns a tap on a danmaku view into a click on its items. */
public class DanmakuTouchHelper {
    private final IDanmakuView view;

    private DanmakuTouchHelper(IDanmakuView view) {
        this.view = view;
    }

    public static DanmakuTouchHelper instance(IDanmakuView view) {
        return new DanmakuTouchHelper(view);
    }

    /** On a tap, tells the click listener about the items whose time has come. */
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) return false;
        IDanmakuView.OnDanmakuClickListener listener = view.getOnDanmakuClickListener();
        IDanmakus all = view.getCurrentVisibleDanmakus();
        if (listener == null || all == null) return false;
        Danmakus hit = new Danmakus();
        long now = view.getCurrentTime();
        BaseDanmaku latest = null;
        for (BaseDanmaku item : all.items()) {
            if (item.time <= now) {
                hit.addItem(item);
                latest = item;
            }
        }
        if (latest == null) return false;
        listener.onDanmakuClick(hit);
        listener.onDanmakuClick(latest);
        return true;
    }
}
