// Stand-in for DanmakuFlameMaster: ILoader, a danmaku loader; load(InputStream) loads, getDataSource() hands out the data.
package master.flame.danmaku.danmaku.loader;

import master.flame.danmaku.danmaku.parser.IDataSource;

import java.io.InputStream;

public interface ILoader {
    void load(InputStream in) throws IllegalDataException;
    IDataSource getDataSource();
}
