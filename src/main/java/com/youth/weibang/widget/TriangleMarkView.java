/*
 * Draws a filled right triangle whose corners are the view's top-left, top-right and bottom-right,
 * and writes up to two lines of text along its diagonal. onSizeChanged records the size, and
 * onDraw rotates the canvas about the centre by the diagonal's angle. Each line is then centred
 * horizontally, or starts at the left edge when it is too wide. The text setters redraw at once,
 * while other setters take effect on the next draw.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.youth.weibang.util.DensityUtils;

/**
 * 生成三角形标志控件
 * 按照角度相反生成两个相同的控件即可
 *
 */

public class TriangleMarkView extends View {

    private RectF rect;
    // 画笔
    private Paint paint;
    private TextPaint textPaint;
    // 绘制的路径
    private Path path;

    // 背景色
    private int backgroundColor = Color.parseColor("#f4626c");
    // 文字的颜色，文字大小
    private int textColor = Color.parseColor("#ffffff");
    /**
     * Given in dp here; init converts it to pixels once, so setTextSize expects pixels.
     */
    private int textSize = 12;
    // 间距
    private int lineSpacing = 4;
    // 底部多加的垂直间距
    private int bottomMargin = 0;

    private int width = 0;
    private int height = 0;
    // 水平偏移
    private float offsetX = 0;

    // 两行文字
    private String firstLineStr = "";
    private String secondLineStr = "";

    public TriangleMarkView(Context context) {
        this(context, null);
    }

    public TriangleMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleMarkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context) {
        rect = new RectF();
        paint = new Paint();
        textPaint = new TextPaint();
        path = new Path();

        paint.setAntiAlias(true);
        textPaint.setAntiAlias(true);

        textSize = DensityUtils.dp2px(textSize, context);
        lineSpacing = DensityUtils.dp2px(2.0F, context); //每行纵向间距
        bottomMargin = DensityUtils.dp2px(2.0F, context); //底部额外间距
    }


    public String getFirstLineStr() {
        return firstLineStr;
    }

    public String getSecondLineStr() {
        return secondLineStr;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 画三角形
        path.reset();
        // After reset the path starts at the origin, so the outline runs top-left, top-right,
        // bottom-right and closes back.
        path.lineTo(0, 0);
        path.lineTo(width, 0);
        path.lineTo(width, height);
        path.close();

        paint.setColor(backgroundColor);//设置背景色
        paint.setStyle(Paint.Style.FILL);//绘制的是填充区域
        canvas.drawPath(path, paint);

        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        // 旋转
        canvas.rotate((float) (Math.atan2(height, width) * 180 / Math.PI), width / 2, height / 2);

        // The rotation angle is atan2(height, width) in degrees, e.g. 45 for a square view, so the
        // text runs along the top-left to bottom-right diagonal. Positions below are in the
        // rotated frame.
        float x = 0;
        float len = textPaint.measureText(secondLineStr);
        // The second line's baseline sits bottomMargin above the centre, e.g. a 100px view with a
        // 6px margin gives y = 44.
        float y = height / 2 - bottomMargin;
        // Text at least as wide as the view starts at the left edge plus offsetX; otherwise it is
        // centred, e.g. width 200 and length 80 give x = 60 + offsetX.
        if(len >= width) {
            x = 0 + offsetX;
            canvas.drawText(secondLineStr, x, y, textPaint);
        } else {
            x = (width - len) / 2 + offsetX;
            canvas.drawText(secondLineStr, x, y, textPaint);
        }

        x = 0;
        len = textPaint.measureText(firstLineStr);
        // The first line sits one text height plus lineSpacing above the second line's baseline.
        y = height / 2 - textSize - lineSpacing - bottomMargin;
        if(len > width) {
            x = 0 + offsetX;
            canvas.drawText(firstLineStr, x, y, textPaint);
        } else {
            x = (width - len) / 2 + offsetX;
            canvas.drawText(firstLineStr, x, y, textPaint);
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Cached for onDraw, which builds the triangle and rotation from these values.
        this.width = w;
        this.height = h;

        this.rect.set(0, 0, w, h/2);
    }

    /**
     * 设置背景色
     */
    public void setBackgroundColor(int color) {
        // No invalidate here; the new colour shows on the next draw.
        backgroundColor = color;
    }

    /**
     * 底部多加的垂直间距
     */
    public void setBottomMargin(int margin) {
        bottomMargin = margin;
    }

    /**
     * 上半行的文字
     */
    public void setFirstLineStr(String text) {
        firstLineStr = text;
        invalidate();
    }

    /**
     * 行间距
     */
    public void setLineSpacing(int spacing) {
        lineSpacing = spacing;
    }

    /**
     * 水平偏移
     */
    public void setOffsetX(float offset) {
        offsetX = offset;
    }

    /**
     * 下半行的文字
     */
    public void setSecondLineStr(String text) {
        secondLineStr = text;
        invalidate();
    }

    /**
     * 设置文字的颜色
     */
    public void setTextColor(int color) {
        textColor = color;
    }

    /**
     * 文字的大小
     */
    public void setTextSize(int size) {
        textSize = size;
    }


}
