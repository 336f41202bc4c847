// Stand-in for DanmakuFlameMaster (minified b.b.a.e): a list of danmakus kept in time order.
package master.flame.danmaku.b.b.a;

import master.flame.danmaku.b.b.d;
import master.flame.danmaku.b.b.m;

import java.util.ArrayList;
import java.util.List;

public class e implements m {
    public final List<d> items = new ArrayList<>();

    @Override
    public int a() { return items.size(); }

    @Override
    public d d() { return items.isEmpty() ? null : items.get(items.size() - 1); }

    @Override
    public boolean a(d item) {
        int i = items.size();
        while (i > 0 && items.get(i - 1).time > item.time) i--;
        items.add(i, item);
        // Always true here, even for a repeat. The library's sorted set refuses a danmaku it
        // already holds.
        return true;
    }
}
