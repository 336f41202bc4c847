// Stand-in for DanmakuFlameMaster: DanmakuFactory, makes danmakus of a type.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public class DanmakuFactory {
    /**
     * Always a plain BaseDanmaku; the library makes a subclass per type.
     */
    public BaseDanmaku createDanmaku(int type, DanmakuContext context) { return new BaseDanmaku(type); }
}
