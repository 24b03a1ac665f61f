// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: it keeps the
// danmaku items it is given (loaded, added, removed) and their play clock; nothing is drawn by GL.
package master.flame.danmaku.danmaku.renderer;

public interface IRenderer {
    /** What one drawing pass did: cacheHitCount items drawn from cache, cacheMissCount cache misses. */
    class RenderingState {
        public int cacheHitCount;
        public int cacheMissCount;
        public int total;
    }
}
