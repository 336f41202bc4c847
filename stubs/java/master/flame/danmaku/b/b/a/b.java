// Stand-in for DanmakuFlameMaster (minified b.b.a.b): the cache stuffer base and its proxy (prepare / release of a drawn danmaku).
package master.flame.danmaku.b.b.a;

import master.flame.danmaku.b.b.d;

public abstract class b {
    public abstract static class a_2 {
        public abstract void a(d danmaku);
        public abstract void a(d danmaku, boolean fromWorkerThread);
    }
}
