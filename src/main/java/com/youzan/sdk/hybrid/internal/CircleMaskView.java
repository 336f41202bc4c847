/*
 * Overlay view that paints a solid color over its whole area with a transparent circle cut out of
 * the center, drawn on top of any children. The mask is cached as a bitmap. It is dropped whenever
 * the layout, color or radius changes, and rebuilt lazily in the next dispatchDraw.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * ClassName CircleMaskView
 * Description 圆形遮罩视图, 中心镂空
 * 绘制的时候使用Xfermode, View启用硬件层{@link View#LAYER_TYPE_HARDWARE}<p/>
 * Method <ul>
 * <li>{@link CircleMaskView#setMaskColor(int)} 设置遮罩颜色</li>
 * <li>{@link CircleMaskView#setInnerRadius(int)} 设置镂空半径</li>
 * </ul>
 */
public class CircleMaskView extends View {

    /**
     * Null means stale; it is rebuilt on the next draw at the view's current size.
     */
    private Bitmap maskBitmap;
    /**
     * Zero selects the largest circle that fits: half of the smaller side.
     */
    private int innerRadius = 0;
    private int maskColor = Color.WHITE;

    public CircleMaskView(Context context) {
        super(context);
        init(context);
    }

    public CircleMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the mask covers everything except the hole.
        super.dispatchDraw(canvas);
        if (null == maskBitmap) {
            buildMask();
        }
        canvas.drawBitmap(maskBitmap, 0, 0, null);
    }

    public int getInnerRadius() {
        return innerRadius;
    }

    public int getMaskColor() {
        return maskColor;
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A new layout may change the size, so the cached mask is discarded.
        maskBitmap = null;
    }

    /**
     * Drops the cached bitmap and invalidates, so the next draw rebuilds it with the new radius.
     */
    public void setInnerRadius(int innerRadius) {
        this.innerRadius = innerRadius;
        maskBitmap = null;
        invalidate();
    }

    public void setMaskColor(int maskColor) {
        this.maskColor = maskColor;
        maskBitmap = null;
        invalidate();
    }

    protected void buildMask() {
        // Needs a non-zero width and height, because Bitmap.createBitmap rejects a zero size.
        int width = getWidth(), height = getHeight();
        maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(maskBitmap);
        RectF full = new RectF(0, 0, width, height);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(maskColor);
        canvas.drawRect(full, paint);
        paint.setColor(Color.TRANSPARENT);
        // CLEAR erases the pixels under the circle, making them transparent whatever the paint
        // color.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // The center is half the size, with the shift dropping any odd pixel; for 301 by 200 with
        // radius 0 the center is (150, 100) and the radius 100.
        float centerX = width >> 1, centerY = height >> 1, radius = 0 == innerRadius ?
                centerX > centerY ? centerY : centerX : innerRadius;
        canvas.drawCircle(centerX, centerY, radius, paint);
    }
}
