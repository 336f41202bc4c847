/*
 * Draws an image span vertically centered on its line instead of resting on the text baseline.
 * getSize enlarges the line's font metrics to fit the drawable's height and returns its width, and
 * draw then places the drawable midway between the line's top and bottom.
 */
package com.youth.weibang.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 垂直居中显示的ImageSpan。
 */

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable b) {
        super(b);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        canvas.save();
        // The drawable's bounds bottom serves as its height. Example: line top 0, bottom 60 and a
        // drawable 40 tall give (60 - 40) / 2 + 0 = 10.
        int transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;

            int halfDrHeight = (rect.bottom - rect.top) / 2;
            int quarterFontHeight = fontHeight / 4;

            // Ascent and descent together span the drawable's height, shifted down by a quarter of
            // the font height. Example: drawable 40 tall and font 16 give half 20 and quarter 4,
            // so ascent -24 and descent 16.
            int yCenter = halfDrHeight - quarterFontHeight;
            int top = halfDrHeight + quarterFontHeight;

            fm.ascent = -top;
            fm.top = -top;
            fm.bottom = yCenter;
            fm.descent = yCenter;
        }

        // The width taken is the bounds' right edge.
        return rect.right;
    }
}
