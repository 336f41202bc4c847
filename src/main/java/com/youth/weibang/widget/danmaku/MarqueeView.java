/*
 * Draws one text at a time from the TextProvider on a single line, moving it left by one dp per
 * frame from the right edge. Once the text has fully passed the left edge, the view asks for the
 * next one. An empty or missing text waits two seconds and asks again. Drawing happens only after
 * start and stops once the view leaves its window.
 */
package com.youth.weibang.widget.danmaku;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Runs texts right to left across the view, one after another; each next text comes from the
 * TextProvider when the last one has left the view.
 */
public class MarqueeView extends TextView {

    public interface TextProvider {
        CharSequence getNextText();
    }

    private TextProvider provider;
    /**
     * Null while waiting for a text, and onDraw draws nothing then.
     */
    private Layout layout;
    private float offset;
    private boolean running;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGetNewCallback(TextProvider provider) {
        this.provider = provider;
    }

    public void start() {
        running = true;
        next();
    }

    private final Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            next();
        }
    };

    private void next() {
        CharSequence text = provider == null ? null : provider.getNextText();
        // Retried through the same runnable, so the loop goes on even while the provider has
        // nothing to give.
        if (TextUtils.isEmpty(text)) {
            layout = null;
            postDelayed(nextRunnable, 2000);
            return;
        }
        // The width is the text's full unwrapped width plus 1px, so the StaticLayout keeps the
        // text on one line.
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, getPaint())) + 1;
        layout = new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
        // Starts at the right edge, so the text slides in from outside the view.
        offset = getWidth();
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextRunnable);
        running = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (layout == null || !running) {
            return;
        }
        getPaint().setColor(getCurrentTextColor());
        canvas.save();
        canvas.translate(offset, (getHeight() - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
        // Moves one dp per frame; e.g. at density 2, a 300px view and 200px text take about 250
        // frames to clear.
        offset -= getResources().getDisplayMetrics().density;
        // Once the right end of the text has passed the left edge, the next text replaces it;
        // otherwise the next frame is requested.
        if (offset < -layout.getWidth()) {
            next();
        } else {
            postInvalidateOnAnimation();
        }
    }
}
