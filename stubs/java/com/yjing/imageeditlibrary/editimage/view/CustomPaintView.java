// Stand-in for the yjing image editor library: CustomPaintView, coloured finger strokes over the image.
package com.yjing.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class CustomPaintView extends StrokeView {
    private int color = 0xffff0000;
    private float width = 20;

    public CustomPaintView(Context context) { super(context); }
    public CustomPaintView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setColor(int color) { this.color = color; }
    public void setWidth(float width) { this.width = width; }

    @Override
    protected Paint newPaint() {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeCap(Paint.Cap.ROUND);
        p.setStrokeJoin(Paint.Join.ROUND);
        p.setColor(color);
        p.setStrokeWidth(width);
        return p;
    }

    public Bitmap getPaintBit() {
        if (paths.isEmpty() || getWidth() <= 0 || getHeight() <= 0) return null;
        Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        drawStrokes(new Canvas(b));
        return b;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawStrokes(canvas);
    }
}
