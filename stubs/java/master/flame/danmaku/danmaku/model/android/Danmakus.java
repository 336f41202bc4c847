// Stand-in for DanmakuFlameMaster: Danmakus, a list of danmakus kept in time order.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

import java.util.ArrayList;
import java.util.List;

public class Danmakus implements IDanmakus {
    public final List<BaseDanmaku> items = new ArrayList<>();

    @Override
    public int size() { return items.size(); }

    @Override
    public BaseDanmaku last() { return items.isEmpty() ? null : items.get(items.size() - 1); }

    @Override
    public boolean addItem(BaseDanmaku item) {
        int i = items.size();
        while (i > 0 && items.get(i - 1).time > item.time) i--;
        items.add(i, item);
        // Keeps duplicates and always returns true; the library's time-sorted set may refuse
        // repeats.
        return true;
    }
}
