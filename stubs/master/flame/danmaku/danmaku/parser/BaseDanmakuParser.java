// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: it keeps the
// danmaku items it is given (loaded, added, removed) and their play clock; nothing is drawn by GL.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;

/** Turns a data source into danmaku items; subclasses implement parse(). */
public abstract class BaseDanmakuParser {
    protected IDataSource<?> dataSource;
    protected DanmakuContext config;
    private IDanmakus danmakus;
    private Displayer displayer;

    public BaseDanmakuParser a(IDataSource<?> source) {
        dataSource = source;
        return this;
    }

    public BaseDanmakuParser a(DanmakuContext context) {
        config = context;
        return this;
    }

    /** The display the items are laid out for; null until one is set. */
    public Displayer d() {
        return displayer;
    }

    public BaseDanmakuParser a(Displayer d) {
        displayer = d;
        return this;
    }

    /** The parsed items; parse() runs once, on first use. */
    public IDanmakus e() {
        if (danmakus == null) {
            danmakus = parse();
            if (danmakus == null) danmakus = new Danmakus();
        }
        return danmakus;
    }

    protected abstract IDanmakus parse();

    /** Screen measures used for text sizes: g() is the scaled density. */
    public static class Displayer {
        private final float scaledDensity;

        public Displayer(float scaledDensity) {
            this.scaledDensity = scaledDensity;
        }

        public float g() {
            return scaledDensity;
        }
    }
}
