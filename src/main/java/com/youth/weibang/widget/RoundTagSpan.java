/*
 * Draws a run of text as a rounded tag: an outer rounded rectangle in one colour, an inner one
 * inset by 2 px in a second colour, then the text in a third. getSize reserves the span's width in
 * the line, and draw paints into that space with the shared Paint, restoring its colour
 * afterwards.
 */
package com.youth.weibang.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RoundTagSpan extends ReplacementSpan {

    private int outerColor;
    private int innerColor;
    private int textColor;
    private int horizontalPadding = 14;

    public RoundTagSpan(int outerColor, int innerColor, int textColor) {
        this.innerColor = innerColor;
        this.outerColor = outerColor;
        this.textColor = textColor;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {


        int oriColor = paint.getColor();
        // 画出外圆
        paint.setColor(this.outerColor);
        // The box runs from x to x + text width + 28 px (14 px padding on each side), so text 40
        // px wide spans x to x + 68.
        RectF rect = new RectF(x, top + 6, (int) paint.measureText(text, start, end) + horizontalPadding*2 + x, bottom - 2);
        canvas.drawRoundRect(rect, 10, 10, paint);

        // 画出内圆
        paint.setColor(this.innerColor);
        RectF rect2 = new RectF(x+2, top + 8, (int) paint.measureText(text, start, end) + horizontalPadding*2+x-2, bottom - 4);
        canvas.drawRoundRect(rect2, 8, 8, paint);

        // 写字
        paint.setColor(this.textColor);
        canvas.drawText(text, start, end, x+horizontalPadding, y, paint);




        paint.setColor(oriColor);

    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return (int) paint.measureText(text, start, end) + 36;
    }

}
