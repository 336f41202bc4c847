// Stand-in for DanmakuFlameMaster: SpannedCacheStuffer, the spanned-text cache stuffer.
package master.flame.danmaku.danmaku.model.android;

/**
 * Empty; the library's one draws spanned text.
 */
public class SpannedCacheStuffer extends BaseCacheStuffer {
}
