// Stand-in for DanmakuFlameMaster: DanmakuContext, the display settings of a danmaku view, their setters and its
// danmaku factory. The boolean setters a, b and d keep their minified names.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.parser.DanmakuFactory;

import java.util.HashMap;
import java.util.Map;

public class DanmakuContext {
    public int style, styleValue;
    public boolean duplicateMerging = true, flagA, flagB, flagD;
    public float scrollSpeedFactor = 1f, scaleTextSize = 1f;
    public Map<Integer, Integer> maxLines = new HashMap<>();
    public Map<Integer, Boolean> overlapping = new HashMap<>();
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    public BaseCacheStuffer cacheStuffer;
    public BaseCacheStuffer.Proxy proxy;

    public static DanmakuContext create() { return new DanmakuContext(); }

    /**
     * Only scaleTextSize is read anywhere here, by DanmakuView; the library applies all these
     * settings to layout, speed and caching.
     */
    public DanmakuContext setDanmakuStyle(int style, int value) { this.style = style; styleValue = value; return this; }
    public DanmakuContext setDuplicateMergingEnabled(boolean b) { duplicateMerging = b; return this; }
    public DanmakuContext b(boolean b) { flagB = b; return this; }
    public DanmakuContext a(boolean b) { flagA = b; return this; }
    public DanmakuContext d(boolean b) { flagD = b; return this; }
    public DanmakuContext setScrollSpeedFactor(float f) { scrollSpeedFactor = f; return this; }
    public DanmakuContext setScaleTextSize(float f) { scaleTextSize = f; return this; }
    public DanmakuContext setCacheStuffer(BaseCacheStuffer stuffer, BaseCacheStuffer.Proxy proxy) { cacheStuffer = stuffer; this.proxy = proxy; return this; }
    public DanmakuContext setMaximumLines(Map<Integer, Integer> lines) { maxLines.clear(); if (lines != null) maxLines.putAll(lines); return this; }
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> pairs) { overlapping.clear(); if (pairs != null) overlapping.putAll(pairs); return this; }
}
