// Stand-in for DanmakuFlameMaster (minified b.b.f): the danmaku timer.
package master.flame.danmaku.b.b;

public class f {
    public long a;
}
