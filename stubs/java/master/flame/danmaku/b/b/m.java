// Stand-in for DanmakuFlameMaster (minified b.b.m): a set of danmakus; a() size, d() the latest.
package master.flame.danmaku.b.b;

public interface m {
    int a();
    d d();
    boolean a(d item);
}
