// Stand-in for DanmakuFlameMaster: BaseDanmakuParser, turns loaded data into danmakus.
package master.flame.danmaku.danmaku.parser;

public abstract class BaseDanmakuParser {
    protected IDataSource dataSource;

    public IDataSource getDataSource() { return dataSource; }
}
