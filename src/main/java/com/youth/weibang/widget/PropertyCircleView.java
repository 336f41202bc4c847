/*
 * Draws a ring split into up to four colored arcs (three given amounts and the rest of a total),
 * with a label and the formatted total in its centre. setData converts the amounts into angles and
 * triggers a redraw. onMeasure records the size from the measure specs, and onDraw uses that size
 * to inset the ring by one eighth on each side. While no positive total has been set, onDraw shows
 * a plain grey ring and 0.00.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.util.DensityUtils;
import com.youth.weibang.util.SkinResources;

import java.math.BigDecimal;

import timber.log.Timber;

/**
 * @Description: 财产流水围绕中间半径圆环view类统计
 */
public class PropertyCircleView extends View {
    //画弧的画笔
    private Paint arcPaint;
    // 第一个扇形颜色
    private int firstColor = R.color.property_blue;
    // 第二个扇形颜色
    private int secondColor = R.color.color_00baba;
    // 第三个扇形颜色
    private int thirdColor = R.color.property_yellow;
    // 剩余扇形颜色
    private int remainderColor = R.color.light_text_color;
    //画弧的开始角度
    private float startAngle = -90;
    //第一个扇形绘制角度
    private float firstSweep = 90;
    //第二个扇形绘制角度
    private float secondSweep = 0;
    //第三个黄色绘制角度
    private float thirdSweep = 0;
    //剩余区域
    private float remainderSweep = 0;
    //总角度
    private float fullSweep = 360;
    //画笔的宽度
    private float strokeWidth = 60f;

    private Paint textPaint;
    private float textSize = 50f;
    /**
     * Field initializers run after the View constructor, so getContext() already works here;
     * onDraw picks one of these five sizes, from largest to smallest, by the length of the value
     * text.
     */
    private float[] textSizes = new float[]{DensityUtils.dpToPx(38.0F, getContext()), DensityUtils.dpToPx(34.0F, getContext()), DensityUtils.dpToPx(30.0F, getContext()), DensityUtils.dpToPx(26.0F, getContext()), DensityUtils.dpToPx(22.0F, getContext())};
    /**
     * Vertical distance in pixels of each text line from the view's middle, with the label above
     * and the amount below.
     */
    private float textOffset = 60f;
    /**
     * Stays zero until setData gets a positive total; while it is zero, onDraw shows the grey
     * placeholder ring.
     */
    private BigDecimal total = new BigDecimal(0);
    /**
     * Set by onMeasure from the raw spec sizes, and used by onDraw as the drawing size.
     */
    private int measuredWidth;
    private int measuredHeight;
    private Context context;

    public PropertyCircleView(Context context) {
        super(context);
        this.context = context;
    }

    public PropertyCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PropertyCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * A null or non-positive total is ignored and the previous data stays on screen; when the
     * total is positive, the three amounts must be non-null, because add is called on them.
     */
    public void setData(BigDecimal total, BigDecimal firstAngle, BigDecimal twoAngle, BigDecimal threeAngle) {
        if (total == null) {
            return;
        }
        if (total.floatValue() <= 0) {
            return;
        } else {
            this.total = total;
        }

        // The remainder arc exists only when the total exceeds the sum of the parts. Example:
        // total 1000 with parts 500, 300 and 195 gives 180, 108 and 70.2 degrees, and the
        // remaining 5 gives 1.8, which is raised to 2.
        if (this.total.compareTo(firstAngle.add(twoAngle).add(threeAngle)) == 1) {
            firstSweep = (firstAngle.floatValue() / this.total.floatValue()) * 360f;
            secondSweep = (twoAngle.floatValue() / this.total.floatValue()) * 360f;
            thirdSweep = (threeAngle.floatValue() / this.total.floatValue()) * 360f;
            remainderSweep = (total.subtract(firstAngle).subtract(twoAngle).subtract(threeAngle).floatValue() / this.total.floatValue()) * 360f;
            if (remainderSweep < 2 && remainderSweep > 0) {
                remainderSweep = 2f;
            }
        } else {
            // Here the parts reach or exceed the total, so no remainder arc is drawn and the three
            // sweeps may add up to more than 360.
            firstSweep = (firstAngle.floatValue() / this.total.floatValue()) * 360f;
            secondSweep = (twoAngle.floatValue() / this.total.floatValue()) * 360f;
            thirdSweep = (threeAngle.floatValue() / this.total.floatValue()) * 360f;
            remainderSweep = 0;
        }
        // Non-zero slices under 2 degrees are widened to 2 so they stay visible; a slice that is
        // exactly zero stays zero and onDraw skips it.
        if (firstSweep < 2 && firstSweep > 0) {
            firstSweep = 2f;
        }
        if (secondSweep < 2 && secondSweep > 0) {
            secondSweep = 2f;
        }
        if (thirdSweep < 2 && thirdSweep > 0) {
            thirdSweep = 2f;
        }
        Timber.i("setMiddleAngle    middleAngle--->%s", firstSweep);
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ring is inset by one eighth on each side: an 800×600 size gives the rectangle 100,75
        // to 700,525.
        float left = measuredWidth / 8;
        float top = measuredHeight / 8;
        float right = measuredWidth - measuredWidth / 8;
        float bottom = measuredHeight - measuredHeight / 8;
        RectF rectF = new RectF(left, top, right, bottom);

        //创建画笔
        arcPaint = new Paint();
        arcPaint.setAntiAlias(false);
        //把画笔设置为 空心
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);
        float start, sweep;
        // With no positive total, a single light grey full circle is drawn in place of the
        // segments.
        if (total.floatValue() <= 0) {
            arcPaint.setColor(Color.parseColor("#ebebeb"));
            canvas.drawArc(rectF, startAngle, fullSweep, false, arcPaint);
        } else {
            Timber.i("startAngle--->%s,firstSweepAngle--->%s twoSweepAngle---->%s  threeSweepAngle--->%s", startAngle, firstSweep, secondSweep, thirdSweep);
            // Each arc starts 1 degree early and sweeps 1 degree more, so it overlaps the end of
            // the previous arc and no seam shows between them.
            if (firstSweep != 0) {
                arcPaint.setColor(getResources().getColor(firstColor));
                start = startAngle - 1;
                sweep = firstSweep + 1;
                canvas.drawArc(rectF, start, sweep, false, arcPaint);
            }
            if (secondSweep != 0) {
                arcPaint.setColor(getResources().getColor(secondColor));
                // Each start angle is -90 plus the sweeps drawn before it: with a first sweep of
                // 180, the second arc starts at 89 (including the 1-degree overlap).
                start = firstSweep + startAngle - 1;
                sweep = secondSweep + 1;
                canvas.drawArc(rectF, start, sweep, false, arcPaint);
            }
            if (thirdSweep != 0) {
                arcPaint.setColor(getResources().getColor(thirdColor));
                start = startAngle + firstSweep + secondSweep - 1;
                sweep = thirdSweep + 1;
                canvas.drawArc(rectF, start, sweep, false, arcPaint);
            }
            if (remainderSweep != 0) {
                arcPaint.setColor(getResources().getColor(remainderColor));
                start = startAngle + firstSweep + secondSweep + thirdSweep - 1;
                sweep = remainderSweep + 1;
                canvas.drawArc(rectF, start, sweep, false, arcPaint);
            }
        }


        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(getResources().getColor(R.color.hight_text_color));
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("总资产(元)", rectF.centerX(), measuredHeight / 2 - textOffset, textPaint);
        // The value text always has two decimals, rounded half up, so 1234.5 becomes "1234.50".
        String totalValue = total.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        float textSizeChange = textSizes[0];
        // The length minus 8 picks the font size: "12345678.90" (11 characters) uses textSizes[3],
        // about 26dp; 8 or fewer characters keep 38dp; 13 or more use 22dp.
        if (totalValue.length() - 8 < 5 && totalValue.length() - 8 > 0) {
            textSizeChange = textSizes[totalValue.length() - 8];
        } else if (totalValue.length() - 8 >= 5) {
            textSizeChange = textSizes[4];
        }
        textPaint.setTextSize(textSizeChange);
        // The amount takes the skin's main color, while the label above it uses a fixed text
        // color.
        textPaint.setColor(getResources().getColor(SkinResources.getMainColorRes(context)));
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(totalValue, rectF.centerX(), measuredHeight / 2 + textOffset, textPaint);

        canvas.save();
    }
}
