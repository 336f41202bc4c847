// Stand-in for DanmakuFlameMaster: BaseDanmakuParser, turns loaded data into danmakus; load(data) loads, parse()
// parses, getDanmakus() hands out the parsed danmakus.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;

public abstract class BaseDanmakuParser {
    protected IDataSource dataSource;

    public IDataSource getDataSource() { return dataSource; }

    public BaseDanmakuParser load(IDataSource source) {
        dataSource = source;
        return this;
    }

    protected abstract IDanmakus parse();

    /**
     * Parses anew on each call; the library's parser parses once and keeps the result.
     */
    public IDanmakus getDanmakus() { return parse(); }
}
