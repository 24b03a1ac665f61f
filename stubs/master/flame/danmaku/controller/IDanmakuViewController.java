// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: it keeps the
// danmaku items it is given (loaded, added, removed) and their play clock; nothing is drawn by GL.
package master.flame.danmaku.controller;

public interface IDanmakuViewController {
    /** Whether the view can draw. */
    boolean isViewReady();

    /** Draws one frame; the time it took in ms, 0 when not prepared, -1 when not shown. */
    long drawDanmakus();

    /** Clears the drawing. */
    void clear();

    boolean isHardwareAccelerated();
}
