// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: it keeps the
// danmaku items it is given (loaded, added, removed) and their play clock; nothing is drawn by GL.
package master.flame.danmaku.danmaku.parser;

public interface IDataSource<T> {
    T data();

    void release();
}
