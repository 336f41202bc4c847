// Stand-in for DanmakuFlameMaster: DanmakuView, the danmaku view; keeps the danmakus, the play state and its clock, and draws the live ones scrolling right to left.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class DanmakuView extends View implements IDanmakuView {
    private static final long DURATION = 4000;
    private final Danmakus danmakus = new Danmakus();
    private final Set<BaseDanmaku> shown = new HashSet<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DrawHandler.Callback callback;
    private OnDanmakuClickListener clickListener;
    private DanmakuContext context;
    private boolean prepared, started, paused, released, showFps, cache;
    private long base, pausedAt;

    public DanmakuView(Context context) { super(context); }
    public DanmakuView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override public void setCallback(DrawHandler.Callback callback) { this.callback = callback; }
    @Override public void setOnDanmakuClickListener(OnDanmakuClickListener listener) { clickListener = listener; }
    /**
     * Nothing reads this flag or showFps here; the library caches drawn danmakus and can draw a
     * frame-rate counter.
     */
    @Override public void enableDanmakuDrawingCache(boolean enableCache) { cache = enableCache; }
    @Override public void showFPS(boolean showFps) { this.showFps = showFps; }
    @Override public boolean isPrepared() { return prepared; }
    @Override public boolean isPaused() { return paused; }

    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        this.context = context;
        IDanmakus parsed = parser == null ? null : parser.getDanmakus();
        if (parsed instanceof Danmakus) for (BaseDanmaku item : ((Danmakus) parsed).items) danmakus.addItem(item);
        prepared = true;
        post(new Runnable() {
            @Override
            public void run() { if (callback != null && !released) callback.prepared(); }
        });
    }

    @Override
    public void start() {
        started = true;
        paused = false;
        base = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    public void pause() {
        if (!started || paused) return;
        pausedAt = getCurrentTime();
        paused = true;
    }

    @Override
    public void h() {
        if (!paused) return;
        base = SystemClock.uptimeMillis() - pausedAt;
        paused = false;
        invalidate();
    }

    @Override
    public void i() {
        released = true;
        started = false;
        danmakus.items.clear();
        invalidate();
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        if (item == null || released) return;
        danmakus.addItem(item);
        invalidate();
    }

    @Override
    public long getCurrentTime() {
        if (!started) return 0;
        return paused ? pausedAt : SystemClock.uptimeMillis() - base;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || clickListener == null) return super.onTouchEvent(event);
        Danmakus hit = new Danmakus();
        long now = getCurrentTime();
        // Every danmaku on screen counts as hit wherever the finger lifts; the library tests the
        // touch point against each one's drawn bounds.
        for (BaseDanmaku item : danmakus.items) if (item.time <= now && now < item.time + DURATION) hit.addItem(item);
        return hit.size() > 0 ? clickListener.onDanmakuClick(hit) : clickListener.onViewClick(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started || released) return;
        long now = getCurrentTime();
        float scale = context != null ? context.scaleTextSize : 1f;
        int row = 0;
        boolean pending = false;
        for (BaseDanmaku item : new ArrayList<>(danmakus.items)) {
            if (item.time > now) { pending = true; continue; }
            if (now >= item.time + DURATION || item.text == null) continue;
            pending = true;
            paint.setColor(item.textColor);
            paint.setTextSize((item.textSize > 0 ? item.textSize : 24f) * scale);
            float w = paint.measureText(item.text.toString());
            // Each danmaku crosses in a fixed 4000 ms on one of four rows in list order; the
            // library lays out by type and the context's line settings.
            float x = getWidth() - (getWidth() + w) * (now - item.time) / DURATION;
            float y = (row++ % 4 + 1) * (paint.getTextSize() + item.padding * 2);
            canvas.drawText(item.text.toString(), x, y, paint);
            if (shown.add(item) && callback != null) callback.danmakuShown(item);
        }
        if (pending && !paused) postInvalidateOnAnimation();
    }
}
