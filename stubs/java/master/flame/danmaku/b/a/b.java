// Stand-in for DanmakuFlameMaster (minified b.a.b): the loader's bad-data exception.
package master.flame.danmaku.b.a;

public class b extends Exception {
    public b(String message, Throwable cause) {
        super(message, cause);
    }
}
