// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: it keeps the
// danmaku items it is given (loaded, added, removed) and their play clock; nothing is drawn by GL.
package master.flame.danmaku.danmaku.util;

public class SystemClock {
    /** Milliseconds since boot. */
    public static long uptimeMillis() {
        return android.os.SystemClock.uptimeMillis();
    }

    /** Sleeps the calling thread. */
    public static void sleep(long ms) {
        android.os.SystemClock.sleep(ms);
    }
}
