// Stand-in for DanmakuFlameMaster: IDataSource, the loaded danmaku data (read again on each call).
package master.flame.danmaku.danmaku.parser;

import java.io.InputStream;

public interface IDataSource {
    InputStream data();
}
