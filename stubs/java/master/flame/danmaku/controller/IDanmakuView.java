// Stand-in for DanmakuFlameMaster: IDanmakuView, the danmaku view contract and its click listener. resume and release
// keep their minified names h() and i(): under their real names the app's MyDanmakuView.resume()/release(), which
// call them on itself, would override them.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {
    void setCallback(DrawHandler.Callback callback);
    void setOnDanmakuClickListener(OnDanmakuClickListener listener);
    void prepare(BaseDanmakuParser parser, DanmakuContext context);
    void enableDanmakuDrawingCache(boolean enableCache);
    void showFPS(boolean showFps);
    boolean isPrepared();
    boolean isPaused();
    void start();
    void pause();
    void h();
    void i();
    void addDanmaku(BaseDanmaku item);
    long getCurrentTime();

    interface OnDanmakuClickListener {
        boolean onViewClick(IDanmakuView view);
        boolean onDanmakuClick(IDanmakus danmakus);
    }
}
