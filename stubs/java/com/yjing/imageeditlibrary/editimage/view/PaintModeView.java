// Stand-in for the yjing image editor library: PaintModeView, the brush preview (a dot of the stroke colour and width).
package com.yjing.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PaintModeView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = 0xffff0000;
    private float width = 20;

    public PaintModeView(Context context) { super(context); }
    public PaintModeView(Context context, AttributeSet attrs) { super(context, attrs); }

    public int getStokenColor() { return color; }
    public float getStokenWidth() { return width; }
    public void setPaintStrokeColor(int color) { this.color = color; invalidate(); }
    public void setPaintStrokeWidth(float width) { this.width = width; invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(color);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(width, Math.min(getWidth(), getHeight())) / 2f, paint);
    }
}
