// Stand-in for DanmakuFlameMaster (minified b.c.a_2): the parser; a(data) loads, b() parses into danmakus.
package master.flame.danmaku.b.c;

import master.flame.danmaku.b.b.m;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;

public abstract class a_2 extends BaseDanmakuParser {
    public a_2 a(IDataSource source) {
        dataSource = source;
        return this;
    }

    protected abstract m b();

    public m c() { return b(); }
}
