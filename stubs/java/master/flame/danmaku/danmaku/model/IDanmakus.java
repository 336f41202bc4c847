// Stand-in for DanmakuFlameMaster: IDanmakus, a set of danmakus; size(), last() the latest, addItem.
package master.flame.danmaku.danmaku.model;

/**
 * Only three members; the library's interface also removes, clears and iterates.
 */
public interface IDanmakus {
    int size();
    BaseDanmaku last();
    boolean addItem(BaseDanmaku item);
}
