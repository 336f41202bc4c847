/*
 * Draws a grey full ring, a coloured arc for progress/max starting at the top, and the whole
 * percentage centred inside. Each setter stores its value and invalidates, and onDraw computes
 * everything from the current size.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress, with the percentage inside.
 */
public class RingProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public RingProgressBar(Context context) {
        this(context, null);
    }

    public RingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float stroke = 4 * density;
        // Subtracting the stroke keeps the half of the stroke that lies outside the oval within
        // the view; e.g. 100x80 px at density 2 gives stroke 8, a 72 px circle and an oval from
        // (14,4) to (86,76).
        float size = Math.min(getWidth(), getHeight()) - stroke;
        oval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xffe0e0e0);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xff3f9ae8);
        // A max of zero or less shows an empty ring, and progress above max is capped at a full
        // ring, e.g. 150 of 100 gives 1 and "100%".
        float fraction = max > 0 ? Math.min(1f, progress / (float) max) : 0;
        // -90 degrees is twelve o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(oval, -90, 360 * fraction, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(14 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Shifting the baseline by half of ascent plus descent centres the glyphs on the ring's
        // centre. The cast truncates, so 0.996 shows "99%".
        canvas.drawText((int) (fraction * 100) + "%", oval.centerX(), oval.centerY() - (fm.ascent + fm.descent) / 2, paint);
    }
}
