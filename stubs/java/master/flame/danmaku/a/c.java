// Stand-in for DanmakuFlameMaster (minified a.c): holder of the draw callback (shown, finished, prepared, timer).
package master.flame.danmaku.a;

import master.flame.danmaku.b.b.d;

public class c {
    public interface a_2 {
        void a(d danmaku);
        void a();
        void b();
        void a(master.flame.danmaku.b.b.f timer);
    }
}
