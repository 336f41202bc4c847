// Stand-in for DanmakuFlameMaster: DrawHandler, here only the holder of its draw Callback (shown, finished, prepared, timer).
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {
    public interface Callback {
        void danmakuShown(BaseDanmaku danmaku);
        void drawingFinished();
        void prepared();
        void updateTimer(DanmakuTimer timer);
    }
}
