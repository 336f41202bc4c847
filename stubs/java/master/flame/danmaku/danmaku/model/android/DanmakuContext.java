// Stand-in for DanmakuFlameMaster: DanmakuContext, the display settings of a danmaku view.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

public class DanmakuContext {
    public int style, styleValue;
    public boolean duplicateMerging = true, flagA, flagB, flagD;
    public float scrollSpeedFactor = 1f, scaleTextSize = 1f;
    public Map<Integer, Integer> maxLines = new HashMap<>();
    public Map<Integer, Boolean> overlapping = new HashMap<>();
}
