// Stand-in for DanmakuFlameMaster: BaseCacheStuffer, the cache stuffer base, and its Proxy (prepare / release of a drawn danmaku).
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Lacks the library's abstract measure and draw methods.
 */
public abstract class BaseCacheStuffer {
    public abstract static class Proxy {
        public abstract void releaseResource(BaseDanmaku danmaku);
        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);
    }
}
