// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: it keeps the
// danmaku items it is given (loaded, added, removed) and their play clock; nothing is drawn by GL.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class BaseCacheStuffer {
    protected Proxy proxy;

    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    /** Hooks called around drawing a danmaku into its cache. */
    public static abstract class Proxy {
        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        public void releaseResource(BaseDanmaku danmaku) {
        }

        public void clearCaches() {
        }
    }
}
