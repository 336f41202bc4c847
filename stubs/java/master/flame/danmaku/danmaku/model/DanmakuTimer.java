// Stand-in for DanmakuFlameMaster: DanmakuTimer, the danmaku timer.
package master.flame.danmaku.danmaku.model;

/**
 * Only the field; the library's timer also updates and advances itself.
 */
public class DanmakuTimer {
    public long currMillisecond;
}
