// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: it keeps the
// danmaku items it is given (loaded, added, removed) and their play clock; nothing is drawn by GL.
package master.flame.danmaku.danmaku.renderer;

public interface IRenderer {
    /** What one drawing pass did: n items drawn from cache, o cache misses. */
    class RenderingState {
        public int n;
        public int o;
        public int total;
    }
}
