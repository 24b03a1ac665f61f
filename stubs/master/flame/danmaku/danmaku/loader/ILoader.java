// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: it keeps the
// danmaku items it is given (loaded, added, removed) and their play clock; nothing is drawn by GL.
package master.flame.danmaku.danmaku.loader;

import master.flame.danmaku.danmaku.parser.IDataSource;

public interface ILoader {
    /** The data source read by the last load. */
    IDataSource<?> getDataSource();

    /** Loads danmaku data from a text (the JSON itself, a file path or a URL). */
    void load(String uri) throws IllegalDataException;
}
