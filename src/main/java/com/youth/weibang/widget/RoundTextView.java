/*
 * Draws a pill-shaped badge in three layers: a filled rounded rectangle in the chosen color, a
 * white rounded rectangle inset by the stroke width on top of it so only a colored ring remains,
 * and the text centered in that color. onMeasure sizes the view from the text and margin.
 * onSizeChanged copies that size into the two rectangles, and onDraw paints from them, so text and
 * text size must be set before measuring.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义view，圆形外框+居中的文字
 */

public class RoundTextView extends View{
    private int textSize = 26;
    private int color;
    private int margin = 8;
    private int strokeWidth = 2;
    private String text;
    private RectF bounds , innerBounds;
    private Paint bgPaint;
    private Paint textPaint;
    private int measuredWidth ;
    private int measuredHeight;

    /**
     * The chained constructors reach initPaints, which first installs the default color and text.
     * The assignments here then replace them, and onDraw re-applies color to the text paint on
     * every draw, so the new color reaches the text too.
     */
    public RoundTextView(Context context, int color, String text) {
        this(context, null);
        this.color = color;
        this.text = text;

    }

    public RoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints();
    }

    private void initPaints() {
        color = 0xFF0000FF;
        text = "青年";
        bounds = new RectF();
        innerBounds = new RectF();
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(color);
        textPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        bgPaint.setColor(color);
        // A corner radius of half the height turns the ends into semicircles. With the defaults
        // the height is 26 + 2 * 8 = 42, so the outer radius is 21 and the inner one 21 - 2 = 19.
        canvas.drawRoundRect(bounds, measuredHeight / 2, measuredHeight / 2, bgPaint);
        bgPaint.setColor(0xFFFFFFFF);
        canvas.drawRoundRect(innerBounds, measuredHeight / 2 - strokeWidth, measuredHeight / 2 - strokeWidth, bgPaint);

        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Places the baseline so the font's top-to-bottom box is centered in bounds. With bounds
        // 0..42 and font top -28, bottom 7, the baseline is (42 + 0 - 7 + 28) / 2 = 31.5, which
        // puts the box at 3.5..38.5.
        float baseline = (bounds.bottom + bounds.top - fontMetrics.bottom - fontMetrics.top) / 2;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(color);
        canvas.drawText(text, bounds.centerX(), baseline, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The incoming measure specs are ignored. Width is the text's advance plus four margins
        // and height is textSize plus two margins, e.g. text 52 px wide gives 52 + 32 = 84 by 42.
        measuredWidth = Math.round(textPaint.measureText(text)) + margin * 4;
        measuredHeight = textSize + margin * 2;
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both rectangles use the values stored by onMeasure, not w and h. The inner one is inset
        // by strokeWidth on every side, which leaves the colored ring.
        bounds.set(0,0, measuredWidth, measuredHeight);
        innerBounds.set(strokeWidth,strokeWidth, measuredWidth - strokeWidth, measuredHeight - strokeWidth);
    }

    public void setMARGIN(int MARGIN) {
        this.margin = MARGIN;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
    }
}
