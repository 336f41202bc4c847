// Stand-in for DanmakuFlameMaster: DanmakuLoaderFactory, the loader factory; reads a source fully into memory.
package master.flame.danmaku.danmaku.loader.android;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DanmakuLoaderFactory {
    public static final String TAG_BILI = "bili";

    /**
     * This stub ignores the tag and gives a fresh loader each time, while the real factory returns
     * its shared loader for known tags and null otherwise.
     */
    public static ILoader create(String tag) {
        return new ILoader() {
            private byte[] bytes = new byte[0];

            @Override
            public void load(InputStream in) throws IllegalDataException {
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    bytes = out.toByteArray();
                } catch (IOException e) {
                    throw new IllegalDataException("cannot read danmaku source", e);
                }
            }

            @Override
            public IDataSource getDataSource() {
                return new IDataSource() {
                    @Override
                    public InputStream data() { return new ByteArrayInputStream(bytes); }
                };
            }
        };
    }
}
