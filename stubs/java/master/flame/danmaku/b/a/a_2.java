// Stand-in for DanmakuFlameMaster (minified b.a.a_2): a danmaku loader; a(InputStream) loads, a() hands out the data.
package master.flame.danmaku.b.a;

import master.flame.danmaku.danmaku.parser.IDataSource;

import java.io.InputStream;

public interface a_2 {
    void a(InputStream in) throws b;
    IDataSource a();
}
