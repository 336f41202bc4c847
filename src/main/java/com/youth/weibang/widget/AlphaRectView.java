/*
 * Draws a shimmer bar. When the view first gets a nonzero width, a repeating horizontal gradient
 * is built across that width and attached to a paint; it runs from the skin's main color to white
 * and back. Each draw fills the view with that paint, shifts the gradient sideways through its
 * local matrix and schedules the next frame 40 ms later, so a white band sweeps across.
 * onSizeChanged has to run before the first draw because that is where the paint is created.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.youth.weibang.util.SkinResources;

public class AlphaRectView extends View {
    private int width = 0;
    private int offset = 0;
    private Context context;
    private Shader shader;
    private Matrix matrix;
    private Paint paint;
    private boolean animating = true;

    public AlphaRectView(Context context) {
        super(context);
        this.context = context;
    }

    public AlphaRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While a shader is set it supplies the fill color, so the red here does not show.
        paint.setColor(Color.RED);
        int height = getMeasuredHeight();
        canvas.drawRect(new Rect(0, 0, width, height), paint);

        if (animating && matrix != null) {
            // Each frame moves the gradient by 1/20 of the width; once the offset passes twice the
            // width it jumps to -width. E.g. at width 200 the translations are 10, 20 … 400, then
            // 410 resets to -200. A width under 20 gives a step of 0, so the band doesn't move.
            offset += width / 20;
            if (offset > width * 2)
                offset = -width;
            matrix.setTranslate(offset, 0);
            shader.setLocalMatrix(matrix);
            // Redrawing every 40 ms gives about 25 frames per second for as long as the view keeps
            // being drawn.
            postInvalidateDelayed(40);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // width is set only once, so a later resize keeps the first gradient and the first
        // rectangle width.
        if (width == 0) {
            width = getMeasuredWidth();

            if (width > 0) {
                paint = new Paint();
                shader = new LinearGradient(0, 0, width, 0, new int[]{getResources().getColor(SkinResources.getMainColorRes(context)),
                        Color.WHITE, getResources().getColor(SkinResources.getMainColorRes(context))}, null, Shader.TileMode.REPEAT);// 重复模式
                paint.setShader(shader);
                matrix = new Matrix();
            }
        }
    }
}
