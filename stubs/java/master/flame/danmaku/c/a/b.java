// Stand-in for DanmakuFlameMaster (minified c.a.b): the danmaku view; keeps the danmakus, the play state and its clock, and draws the live ones scrolling right to left.
package master.flame.danmaku.c.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import master.flame.danmaku.a.c;
import master.flame.danmaku.a.f;
import master.flame.danmaku.b.b.a.e;
import master.flame.danmaku.b.b.d;
import master.flame.danmaku.b.b.m;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class b extends View implements f {
    /**
     * Every danmaku scrolls for this fixed time, and the context's scrollSpeedFactor is ignored.
     * The library scales the duration by that factor.
     */
    private static final long DURATION = 4000;
    private final e danmakus = new e();
    private final Set<d> shown = new HashSet<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private c.a_2 callback;
    private f.a_2 clickListener;
    private master.flame.danmaku.b.b.a.c context;
    private boolean prepared, started, paused, released, showFps, cache;
    private long base, pausedAt;

    public b(Context context) { super(context); }
    public b(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override public void setCallback(c.a_2 callback) { this.callback = callback; }
    @Override public void setOnDanmakuClickListener(f.a_2 listener) { clickListener = listener; }
    @Override public void a(boolean enableCache) { cache = enableCache; }
    @Override public void b(boolean showFps) { this.showFps = showFps; }
    @Override public boolean d() { return prepared; }
    @Override public boolean e() { return paused; }

    @Override
    public void a(master.flame.danmaku.b.c.a_2 parser, master.flame.danmaku.b.b.a.c context) {
        this.context = context;
        m parsed = parser == null ? null : parser.c();
        if (parsed instanceof e) for (d item : ((e) parsed).items) danmakus.a(item);
        prepared = true;
        post(new Runnable() {
            @Override
            public void run() { if (callback != null && !released) callback.b(); }
        });
    }

    @Override
    public void f() {
        started = true;
        paused = false;
        base = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    public void g() {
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
    public void a(d item) {
        if (item == null || released) return;
        danmakus.a(item);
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
        e hit = new e();
        long now = getCurrentTime();
        for (d item : danmakus.items) if (item.time <= now && now < item.time + DURATION) hit.a(item);
        // Hits are chosen by time alone, so every danmaku on screen counts wherever the touch
        // lands. DanmakuFlameMaster instead tests the touch point against each danmaku's bounds.
        return hit.a() > 0 ? clickListener.a(hit) : clickListener.a(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started || released) return;
        long now = getCurrentTime();
        float scale = context != null ? context.scaleTextSize : 1f;
        int row = 0;
        boolean pending = false;
        for (d item : new ArrayList<>(danmakus.items)) {
            if (item.time > now) { pending = true; continue; }
            if (now >= item.time + DURATION || item.b_3 == null) continue;
            pending = true;
            paint.setColor(item.f);
            paint.setTextSize((item.k > 0 ? item.k : 24f) * scale);
            float w = paint.measureText(item.b_3.toString());
            float x = getWidth() - (getWidth() + w) * (now - item.time) / DURATION;
            float y = (row++ % 4 + 1) * (paint.getTextSize() + item.m * 2);
            canvas.drawText(item.b_3.toString(), x, y, paint);
            if (shown.add(item) && callback != null) callback.a(item);
        }
        if (pending && !paused) postInvalidateOnAnimation();
    }
}
