// Stand-in for DanmakuFlameMaster (minified b.b.a.c): the danmaku context's setters and its danmaku factory u.
package master.flame.danmaku.b.b.a;

import master.flame.danmaku.b.b.d;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

import java.util.Map;

public class c extends DanmakuContext {
    public final Factory u = new Factory();
    public b cacheStuffer;
    public b.a_2 proxy;

    public static c a() { return new c(); }

    public c a(int style, int value) { this.style = style; styleValue = value; return this; }
    public c c(boolean b) { duplicateMerging = b; return this; }
    public c b(boolean b) { flagB = b; return this; }
    public c a(boolean b) { flagA = b; return this; }
    public c d(boolean b) { flagD = b; return this; }
    public c b(float f) { scrollSpeedFactor = f; return this; }
    public c a(float f) { scaleTextSize = f; return this; }
    public c a(b stuffer, b.a_2 proxy) { cacheStuffer = stuffer; this.proxy = proxy; return this; }
    public c a(Map<Integer, Integer> lines) { maxLines.clear(); if (lines != null) maxLines.putAll(lines); return this; }
    public c b(Map<Integer, Boolean> pairs) { overlapping.clear(); if (pairs != null) overlapping.putAll(pairs); return this; }

    public static class Factory {
        /**
         * The context is ignored here. The library's factory sets the danmaku's duration from it.
         */
        public d a(int type, c context) { return new d(type); }
    }
}
