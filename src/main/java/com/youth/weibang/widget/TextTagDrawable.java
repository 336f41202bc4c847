/*
 * Draws a text label on a solid background rectangle, with the text inset by padding on every
 * side. The constructor fixes the bounds from the text's advance width and textSize. draw sizes
 * the background from the exact glyph box measured on each call, so the painted rectangle can
 * differ from the bounds.
 */
package com.youth.weibang.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 支持自定义颜色的文字标签
 */

public class TextTagDrawable extends Drawable {

    private final Paint paint;
    private String text;
    private int textColor = 0XFF0000FF;
    private int backgroundColor = 0xFFFF0000;
    private int padding = 12;
    private float textSize;
    private Rect textBounds;

    public TextTagDrawable(String text, int textColor, int backgroundColor, float textSize, int padding) {
        this.text = text;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.padding = padding;
        this.textSize = textSize;

        this.paint = new Paint();
        this.textBounds = new Rect();

        this.paint.setAntiAlias(true);
        this.paint.setTextSize(this.textSize);

        // Bounds width is the advance plus two paddings, and height is two paddings plus textSize
        // truncated to int. For example, textSize 30.5 with padding 12 gives a height of 54.
        this.setBounds(0, 0, (int) this.paint.measureText(text) + this.padding * 2, this.padding * 2 + (int)this.textSize);//注意，为了设置内边距
    }


    @Override
    public void draw(Canvas canvas) {
        this.paint.getTextBounds(text, 0, text.length(), this.textBounds);

        this.paint.setColor(backgroundColor);
        canvas.drawRect(0, 0, this.textBounds.right - this.textBounds.left + this.padding * 2, this.textBounds.bottom - this.textBounds.top + this.padding * 2, paint);

        this.paint.setColor(textColor);
        // Shifting by the negated glyph-box left and top puts the glyphs' top-left corner at
        // (padding, padding). With a top of -20 and padding 12 the baseline lands at y = 32.
        canvas.drawText(this.text, -this.textBounds.left + this.padding, -this.textBounds.top + this.padding, this.paint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
