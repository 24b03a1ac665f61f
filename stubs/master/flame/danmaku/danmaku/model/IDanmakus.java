// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: it keeps the
// danmaku items it is given (loaded, added, removed) and their play clock; nothing is drawn by GL.
package master.flame.danmaku.danmaku.model;

import java.util.List;

public interface IDanmakus {
    /** Adds an item; false when it was already held. */
    boolean addItem(BaseDanmaku item);

    /** Removes an item; false when it was not held. */
    boolean removeItem(BaseDanmaku item);

    /** Removes every item. */
    void clear();

    int size();

    boolean isEmpty();

    /** The held items in time order, as a copy. */
    List<BaseDanmaku> items();
}
