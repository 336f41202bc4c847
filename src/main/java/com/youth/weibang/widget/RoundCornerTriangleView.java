/*
 * Fills a triangle whose corners are the view's top-left, top-right and bottom-left in one paint
 * colour. Every corner is rounded by a 4dp corner path effect, and setBGColor swaps the colour.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A right triangle filling the view's top-left half, with rounded corners (a card's corner mark).
 */
public class RoundCornerTriangleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public RoundCornerTriangleView(Context context) {
        this(context, null);
    }

    public RoundCornerTriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xff3f9ae8);
        // The corner effect also applies to the fill, so all three points of the triangle are
        // softened.
        paint.setPathEffect(new CornerPathEffect(4 * getResources().getDisplayMetrics().density));
    }

    public void setBGColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw so it follows the view's current size.
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(getWidth(), 0);
        path.lineTo(0, getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }
}
