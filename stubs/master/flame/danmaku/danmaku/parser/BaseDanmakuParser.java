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

    public BaseDanmakuParser load(IDataSource<?> source) {
        dataSource = source;
        return this;
    }

    public BaseDanmakuParser setConfig(DanmakuContext context) {
        config = context;
        return this;
    }

    /** The display the items are laid out for; null until one is set. */
    public Displayer getDisplayer() {
        return displayer;
    }

    public BaseDanmakuParser setDisplayer(Displayer d) {
        displayer = d;
        return this;
    }

    /** The parsed items; parse() runs once, on first use. */
    public IDanmakus getDanmakus() {
        if (danmakus == null) {
            danmakus = parse();
            if (danmakus == null) danmakus = new Danmakus();
        }
        return danmakus;
    }

    protected abstract IDanmakus parse();

    /** Screen measures used for text sizes: getDensity() is the density. */
    public static class Displayer {
        private final float density;

        public Displayer(float density) {
            this.density = density;
        }

        public float getDensity() {
            return density;
        }
    }
}
