/*
 * Lays out children left to right and wraps to a new row when the next child would pass the
 * container's width. onMeasure counts the rows and sets the height from the first child's height
 * times the row count, or times rowLimit when one is set. onLayout repeats the same wrap test to
 * place each child and records rowCount. Children are measured with an unspecified spec, so each
 * takes its natural size. itemHeight is static, so every instance shares it; it holds the height
 * of the last child laid out.
 */
package com.youth.weibang.widget.servicekeyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import timber.log.Timber;

public class ServiceKeyViewContainer extends ViewGroup {

    public ServiceKeyViewContainer(Context context) {
        this(context, null);
    }

    // 容器的高度
    private int containerHeight = 0;

    // 动态数据项的高度
    private static int itemHeight;
    private static final int MARGIN = 0;

    private int rowCount = 0;
    private int containerWidth = 0;

    /**
     * Row count used by onMeasure. It is reset to 1 after each measure, so a pass with zero width
     * sizes the container for one row.
     */
    private int tempRowCount = 1;

    /**
     * When nonzero, fixes the height at this many rows whatever the children need, which can cut
     * rows off or leave empty ones.
     */
    private int rowLimit = 0;

    public ServiceKeyViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServiceKeyViewContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 计算行
     */
    private int countRows(int totalWidth) {
        if (totalWidth != 0) {
            if ((totalWidth - containerWidth) > 5) {
                tempRowCount++;
                countRows(totalWidth - containerWidth);
                return totalWidth - containerWidth;
            }
            return 0;
        }
        return totalWidth;
    }

    public static int getItemHeight() {
        return itemHeight;
    }

    public static int getMARGIN() {
        return MARGIN;
    }

    public int getConrainerHeight() {
        return containerHeight;
    }

    public int getRowCount() {
        return rowCount;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cCount = getChildCount();

        int cTop = 0;
        int cLeft = 0;

        int mRow = 0;

        for (int i = 0; i < cCount; i++) {
            View view = getChildAt(i);
            view.measure(0, 0);
            int cWidth = view.getMeasuredWidth();
            int cHeight = view.getMeasuredHeight();

            int cRight = cLeft + cWidth;
            // With cTop 0 this is (row + 1) * (cHeight + MARGIN): a 40px child in row 2 gets
            // bottom 120 and top 80.
            int cBottom = (cTop + cHeight + MARGIN) + ((cHeight + MARGIN) * mRow);

            itemHeight = MARGIN + cHeight;

            // r and l are in parent coordinates while cRight is local, so wrapping compares
            // against the width r - l.
            if (cRight > r - l) {
                cLeft = 0;
                cRight = cLeft + cWidth;
                mRow++;
                cBottom = (cTop + cHeight + MARGIN) + ((cHeight + MARGIN) * mRow);
            }
            view.layout(cLeft, cBottom - cHeight, cRight, cBottom);
            cLeft += cWidth + MARGIN;
        }

        rowCount = mRow + 1;
        Timber.i("onMeasure >>> mRowCount = %s", rowCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int cTotalWidth = 0;
        int cTotalHeight = 0;
        int cCount = getChildCount();
        if (cCount > 0) {
            int cLeft = 0;
            int cRows = 1;
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                view.measure(0, 0);
                int cWidth = view.getMeasuredWidth();
                cTotalWidth += cWidth;
                // Example with width 300 and three 120px children: lefts 0 and 120 fit, the third
                // would end at 360 and wraps, giving two rows. A first child wider than the
                // container also counts a wrap, as in onLayout.
                if (cLeft + cWidth > width) {
                    cLeft = 0;
                    cRows++;
                }
                cLeft += cWidth + MARGIN;
            }
            // Read after the children are measured above.
            int cHeight = getChildAt(0).getMeasuredHeight();

            containerWidth = width;
            if (containerWidth != 0){
                tempRowCount = cRows;
            }
            if (rowLimit != 0 ) {
                cTotalHeight = cHeight * rowLimit + (MARGIN * (rowLimit - 1));
            } else {
                cTotalHeight = cHeight * tempRowCount + (MARGIN * (tempRowCount - 1));
            }

            containerHeight = cTotalHeight;
        }

        // The width is the spec's size whatever its mode; with no children the height is 0.
        setMeasuredDimension(width, cTotalHeight);
        tempRowCount = 1;
    }

    public void setRowLimit(int limit) {
        rowLimit = limit;
        requestLayout();
    }
}
