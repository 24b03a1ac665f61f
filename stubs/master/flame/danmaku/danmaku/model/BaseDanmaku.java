// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: it keeps the
// danmaku items it is given (loaded, added, removed) and their play clock; nothing is drawn by GL.
package master.flame.danmaku.danmaku.model;

/**
 * One danmaku item. Field names follow the library build the code was written against: l time
 * (ms), m text, q text colour, t underline colour, u border colour, v text size, w shadow colour,
 * x padding, y priority, G live.
 */
public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public int type;
    public long l;
    public CharSequence m;
    /** The same text as m, for code that reads it under this name. */
    public CharSequence text;
    public int q;
    public int t;
    public int u;
    public float v;
    public int w;
    public int x;
    public byte y;
    public boolean G;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public CharSequence getText() {
        return m != null ? m : text;
    }

    public long getTime() {
        return l;
    }
}
