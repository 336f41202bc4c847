// Stand-in for DanmakuFlameMaster (minified b.a.a.c): the loader factory; reads a source fully into memory.
package master.flame.danmaku.b.a.a;

import master.flame.danmaku.b.a.a_2;
import master.flame.danmaku.b.a.b;
import master.flame.danmaku.danmaku.parser.IDataSource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class c {
    public static final String a = "bili";

    /**
     * Any tag gets a loader here, whereas the library returns null for an unknown tag.
     */
    public static a_2 a(String tag) {
        return new a_2() {
            private byte[] bytes = new byte[0];

            @Override
            public void a(InputStream in) throws b {
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    bytes = out.toByteArray();
                } catch (IOException e) {
                    throw new b("cannot read danmaku source", e);
                }
            }

            @Override
            public IDataSource a() {
                return new IDataSource() {
                    @Override
                    public InputStream data() { return new ByteArrayInputStream(bytes); }
                };
            }
        };
    }
}
