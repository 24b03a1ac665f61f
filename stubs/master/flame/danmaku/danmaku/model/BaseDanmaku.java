// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: it keeps the
// danmaku items it is given (loaded, added, removed) and their play clock; nothing is drawn by GL.
package master.flame.danmaku.danmaku.model;

/**
 * One danmaku item: its time (ms), text, colours, text size, padding, priority and whether it is
 * live.
 */
public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public int type;
    public long time;
    public CharSequence text;
    public int textColor;
    public int underlineColor;
    public int borderColor;
    public float textSize;
    public int textShadowColor;
    public int padding;
    public byte priority;
    public boolean isLive;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public CharSequence getText() {
        return text;
    }

    public long getTime() {
        return time;
    }
}
