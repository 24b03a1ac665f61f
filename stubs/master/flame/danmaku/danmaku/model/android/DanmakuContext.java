// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: it keeps the
// danmaku items it is given (loaded, added, removed) and their play clock; nothing is drawn by GL.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Danmaku settings, set through chained calls. f(boolean) is taken as duplicate merging and
 * h(boolean) as the preventing of overlaps. mDanmakuFactory makes new items.
 */
public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    public int styleType;
    public float[] styleValues;
    public float scrollSpeedFactor = 1.0f;
    public float scaleTextSize = 1.0f;
    public BaseCacheStuffer cacheStuffer;
    public Map<Integer, Integer> maxLines = new HashMap<Integer, Integer>();
    public Map<Integer, Boolean> overlapping = new HashMap<Integer, Boolean>();
    public boolean duplicateMerging;
    public boolean preventOverlapping;

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDanmakuStyle(int style, float... values) {
        styleType = style;
        styleValues = values;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setScaleTextSize(float scale) {
        scaleTextSize = scale;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) {
        cacheStuffer = stuffer;
        if (stuffer != null) stuffer.setProxy(proxy);
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> lines) {
        maxLines = lines == null ? new HashMap<Integer, Integer>() : lines;
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> pairs) {
        overlapping = pairs == null ? new HashMap<Integer, Boolean>() : pairs;
        return this;
    }

    public DanmakuContext f(boolean enabled) {
        duplicateMerging = enabled;
        return this;
    }

    public DanmakuContext h(boolean enabled) {
        preventOverlapping = enabled;
        return this;
    }

    public static class DanmakuFactory {
        /** A new item of the given type (1: right-to-left scroll), or null for an unknown type. */
        public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
            if (type < 1 || type > 7) return null;
            return new BaseDanmaku(type);
        }
    }
}
