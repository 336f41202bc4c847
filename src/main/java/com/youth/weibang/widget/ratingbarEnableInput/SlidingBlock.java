/*
 * Draws the outline of a rounded box with a small arrow pointing down from the middle of its
 * bottom edge. The outline is gray until markChecked switches it to the stroke color. The
 * constructor sets the stroke width, corner radius and arrow size through DensityUtils.toPx, and
 * onSizeChanged stores the view size. onDraw rebuilds one path from those values on every draw, so
 * the outline follows the latest size.
 */
package com.youth.weibang.widget.ratingbarEnableInput;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.youth.weibang.util.DensityUtils;

public class SlidingBlock extends View {


    // 箭头的大小
    private int arrowSize =  12;

    private int viewWidth = 0;
    private int viewHeight = 0;

    private boolean checked = false;

    private Paint paint;

    // 画笔宽度
    private int strokeWidth = 4;
    // 描边颜色
    private int strokeColor = 0xFFFF0000;

    // 圆角
    private int cornerRadius = 12;

    public SlidingBlock(Context context) {
        this(context, null);
    }

    public SlidingBlock(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();

        strokeWidth = DensityUtils.toPx(1.0F,context);
        cornerRadius = DensityUtils.toPx(4.0F,context);
        arrowSize = DensityUtils.toPx(4.0F,context);
    }

    private void initPaint(){
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#b3b3b3"));
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);

        path = new Path();
    }

    /**
     * Checking only goes one way: nothing sets checked back to false. The paint takes whatever
     * strokeColor holds at this moment.
     */
    public void markChecked(){
        checked = true;
        paint.setColor(strokeColor);
        invalidate();
    }

    public boolean isChecked(){
        return checked;
    }

    private Path path;

    /**
     * Returning true tells the input method framework that this view takes text input.
     */
    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the stroke width, so the stroke, which is centered on the path, stays inside the
        // view. Integer division insets a 3px stroke by 1.
        int startPoint = strokeWidth / 2;

        // The path is rebuilt on each draw so it always matches the current size.
        path.reset();
        path.moveTo(startPoint, cornerRadius + startPoint);
        path.quadTo(startPoint, startPoint, cornerRadius + startPoint, startPoint);
        path.lineTo(viewWidth - cornerRadius - startPoint, startPoint);
        path.quadTo(viewWidth - startPoint, startPoint, viewWidth - startPoint, cornerRadius + startPoint);
        path.lineTo(viewWidth - startPoint, viewHeight - cornerRadius - arrowSize - startPoint);
        path.quadTo(viewWidth - startPoint, viewHeight - arrowSize - startPoint, viewWidth - cornerRadius, viewHeight - arrowSize - startPoint);

        // Half the width of the arrow's base. With height arrowSize and half-base arrowSize/√3 the
        // arrow is an equilateral triangle, so an arrowSize of 12 gives a base of about 13.9px.
        float delt = (float) (arrowSize / Math.sqrt(3));

        path.lineTo(viewWidth / 2 + delt, viewHeight - arrowSize - startPoint);

        path.lineTo(viewWidth / 2, viewHeight - startPoint);
        path.lineTo(viewWidth / 2 - delt, viewHeight - arrowSize - startPoint);

        path.lineTo(cornerRadius + startPoint, viewHeight - arrowSize - startPoint);
        path.quadTo(startPoint, viewHeight - arrowSize - startPoint, startPoint, viewHeight - arrowSize - cornerRadius - startPoint);

        path.lineTo(startPoint, cornerRadius + startPoint);
        path.close();

        canvas.drawPath(path, paint);

        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }


    /**
     * Only stores the color; it reaches the paint at the next markChecked.
     */
    public void setBlockStrokeColor(int color) {
        strokeColor = color;
    }

    public void setBlockStrokeWidth(int width) {
        strokeWidth = width;
        paint.setStrokeWidth(width);
    }
}
