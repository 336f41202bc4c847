/*
 * Draws one dot per ViewPager page in a centered row, with the selected page white and the rest
 * gray; setViewPager hooks page changes so the view redraws on each selection.
 */
package com.youth.weibang.zqplayer.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点页码指示：每页一个圆点，当前页为实心白点
 */
public class CirclePageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private int current = 0;

    public CirclePageIndicator(Context context) {
        super(context);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                current = position;
                invalidate();
            }
        });
        current = pager.getCurrentItem();
        invalidate();
    }

    private float radius() {
        // Dot radius of 3 dp converted with the screen density, so 6 px at density 2.
        return 3 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits two dot diameters plus vertical padding, for example 24 px plus padding at a
        // 6 px radius.
        int height = (int) (radius() * 4) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        // Zero or one page draws nothing, and so does a missing pager or adapter.
        if (count <= 1) {
            return;
        }
        float r = radius();
        float gap = r * 4;
        // Centers are 4r apart and the row is centered: width 200, r 6 and three pages give gap 24
        // and x = (200 - 48) / 2 = 76, so the dots sit at 76, 100 and 124.
        float x = (getWidth() - gap * (count - 1)) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x + i * gap, y, r, paint);
        }
    }
}
