/*
 * Draws a filled pie that shows a percentage: a background disc with a foreground wedge that grows
 * clockwise from the top. rebuildBitmap renders the picture into a cached bitmap, and both
 * onSizeChanged and setProgress call it; onDraw only copies that bitmap into the centre of the
 * view. onSizeChanged sets the drawing bounds, so before the first layout rebuildBitmap returns
 * early and nothing is drawn. The colors come from the pie_foregroundColor and pie_backgroundColor
 * XML attributes or from the setters.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import com.youth.weibang.R;

public class PieProgressBar extends View {
    private static final Xfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);

    private final RectF arcBounds = new RectF();
    private final RectF innerBounds = new RectF();
    private final Paint foregroundPaint = new Paint();
    private final Paint backgroundPaint = new Paint();
    private final Paint clearPaint = new Paint();

    private int foregroundColor = Color.WHITE;
    private int backgroundColor = Color.TRANSPARENT;
    /**
     * Wedge size in degrees, derived by setProgress: progress 0 gives 1, progress 50 gives 181,
     * and any progress above 100 gives 360.
     */
    private int sweepAngle;
    private float padding;

    /**
     * Cached pie image; it stays null until the bounds have a positive size, and onDraw draws
     * nothing while it is null.
     */
    private Bitmap bitmap;

    public PieProgressBar(Context context) {
        this(context, null);
    }

    public PieProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PieProgressBar);
        // loadAttributes recycles the TypedArray, so a must not be touched after this call.
        loadAttributes(a);

        // padding is the space_8 dimension plus 4dp converted to pixels; at density 2 that adds
        // 8px, and onSizeChanged takes the padding off each side.
        Resources resources = context.getResources();
        //getDisplayMetrics: The logical density of the display
        //getDimension: a dimensional value in pixels
        padding = resources.getDimension(R.dimen.space_8) + 4f * resources.getDisplayMetrics().density;

        // The paints are colored after loadAttributes so that XML values override the field
        // defaults.
        foregroundPaint.setColor(foregroundColor);
        foregroundPaint.setAntiAlias(true);

        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);

        clearPaint.setXfermode(clearXfermode);
        clearPaint.setAntiAlias(true);
    }

    //重新构造饼内容图像
    private void rebuildBitmap() {
        // Runs before the first layout too, since setProgress can be called early; with no usable
        // size there is nothing to draw into, so the bitmap stays null until onSizeChanged.
        if (arcBounds == null || (int) arcBounds.width() <= 0 || (int) arcBounds.height() <= 0) {
            return;
        }

        // A new bitmap is allocated on every rebuild, sized to arcBounds, so its size follows the
        // latest layout.
        bitmap = Bitmap.createBitmap((int) arcBounds.width(),
                (int) arcBounds.height(), Bitmap.Config.ARGB_8888);

        // The full background disc is painted first and the foreground wedge goes on top, so the
        // background shows only where the wedge does not reach.
        Canvas bitmapCanvas = new Canvas(bitmap);
        // 整块扇形区域赋值
        bitmapCanvas.drawArc(arcBounds, -90, 360, true, backgroundPaint);

        // A wedge of 1 or 2 degrees is barely visible, so a radius line from the centre to the top
        // edge marks the starting point.
        if (sweepAngle < 3) {
            bitmapCanvas.drawLine(arcBounds.width()/2, arcBounds.height()/2, arcBounds.width()/2, 0, foregroundPaint);
        }

        // 在bitmap上叠加画一块扇形区域
        bitmapCanvas.drawArc(arcBounds, -90, sweepAngle, true, foregroundPaint);

        // postInvalidate rather than invalidate, so setProgress may also be called from a non-UI
        // thread.
        postInvalidate();
    }

    private void loadAttributes(TypedArray a) {
        // The current fields act as defaults.
        foregroundColor = a.getColor(R.styleable.PieProgressBar_pie_foregroundColor, foregroundColor);
        backgroundColor = a.getColor(R.styleable.PieProgressBar_pie_backgroundColor, backgroundColor);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //将构造的bitmap绘制在其居中的位置
        if (bitmap == null) {
            return;
        }
        // Centres the bitmap: in a 200px view with 20px padding, the 160px bitmap lands at offset
        // 20.
        canvas.drawBitmap(bitmap, getWidth()/2 - bitmap.getWidth()/2,
                getHeight()/2 - bitmap.getHeight()/2, null);
    }

    /**
     * The given size includes the padding, and arcBounds keeps the full remaining width and
     * height, so a non-square view draws an ellipse rather than a circle.
     */
    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        //获取实际显示的宽高
        float realWidth = width - padding * 2;
        float realHeight = height - padding * 2;
        //获取实际显示区域的圆心坐标
        float realCenterX = realWidth / 2;
        float realCenterY = realHeight / 2;
        //获取实际圆的宽高最短距离
        float reallyMinValue = Math.min(realCenterX, realCenterY);

        // 所构造扇形区域矩形框
        arcBounds.set(0, 0, realWidth, realHeight);

        // 内圆区域矩形框
        float innerWidth = reallyMinValue * 0.84f;
        innerBounds.set(realCenterX - innerWidth,realCenterY - innerWidth,
                realCenterX + innerWidth,realCenterY + innerWidth);

        // The bounds must be set before rebuilding, because rebuildBitmap sizes the bitmap from
        // arcBounds.
        rebuildBitmap();
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        // Only the paint changes here; onDraw shows the cached bitmap, so the new color appears
        // after the next setProgress or size change rebuilds it.
        this.backgroundColor = backgroundColor;
        backgroundPaint.setColor(backgroundColor);
        invalidate();
    }

    /**
     * As with setBackgroundColor, the cached bitmap keeps the old color until the next rebuild.
     */
    public void setForegroundColor(int foregroundColor) {
        this.foregroundColor = foregroundColor;
        foregroundPaint.setColor(foregroundColor);
        invalidate();
    }

    /**
     * 设置进度
     * @param progress 进度
     */
    synchronized public void setProgress(int progress) {
        this.sweepAngle = progress;
        if (progress > 100) {
            this.sweepAngle = 360;
        } else {
            float angle = progress * 3.6f;
            // Adds 0.5 before rounding: progress 10 gives 36 + 0.5 = 36.5, which rounds to 37
            // degrees.
            this.sweepAngle = (int) Math.round(angle + 0.5);
        }

        rebuildBitmap();
    }
}
