// Stand-in for DanmakuFlameMaster (minified a.f): the danmaku view contract and its click listener.
package master.flame.danmaku.a;

import master.flame.danmaku.b.b.d;
import master.flame.danmaku.b.b.m;

public interface f {
    void setCallback(c.a_2 callback);
    void setOnDanmakuClickListener(a_2 listener);
    void a(master.flame.danmaku.b.c.a_2 parser, master.flame.danmaku.b.b.a.c context);
    void a(boolean enableCache);
    void b(boolean showFps);
    boolean d();
    boolean e();
    void f();
    void g();
    void h();
    void i();
    void a(d item);
    long getCurrentTime();

    interface a_2 {
        boolean a(f view);
        boolean a(m danmakus);
    }
}
