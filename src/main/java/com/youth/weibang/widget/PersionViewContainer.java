/*
 * Arranges children in wrapping rows with an optional row limit. One routine, place, serves both
 * passes: onMeasure calls it to measure children and total the row heights, and onLayout calls it
 * again with the same wrapping rules to position them. Because both passes wrap the same way, the
 * positions match the measured height. Children past the last allowed row are given an empty
 * rectangle. The layout-params overrides guarantee every child has MarginLayoutParams, which place
 * casts to.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in rows, left to right, wrapping at the right edge, with at most
 * setMAXLINES rows; children beyond the last row are not shown.
 */
public class PersionViewContainer extends ViewGroup {

    /**
     * Unlimited by default.
     */
    private int maxLines = Integer.MAX_VALUE;

    public PersionViewContainer(Context context) {
        this(context, null);
    }

    public PersionViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMAXLINES(int maxLines) {
        this.maxLines = maxLines;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width is taken from the spec's size whatever its mode, and place receives only the
        // inner width for wrapping.
        int height = place(width - getPaddingLeft() - getPaddingRight(), widthMeasureSpec, heightMeasureSpec, false);
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        place(r - l - getPaddingLeft() - getPaddingRight(), 0, 0, true);
    }

    /** Measures (or lays out) the children row by row and returns the used height. */
    private int place(int width, int widthSpec, int heightSpec, boolean layout) {
        // lines counts rows starting from 1 for the first row.
        int x = 0, y = 0, rowHeight = 0, lines = 1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (!layout) {
                // Children are measured only in the measure pass; the layout pass reuses those
                // measurements.
                measureChildWithMargins(child, widthSpec, 0, heightSpec, 0);
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A new row starts when the child would overflow, but never for the first child of a
            // row (x == 0), so an over-wide child still gets a row of its own. Once lines exceeds
            // maxLines, every later child also lands here and is hidden. With maxLines 2, the
            // first child needing a third row and all after it are hidden.
            if (lines > maxLines || (x > 0 && x + w > width)) {
                if (++lines > maxLines) {
                    if (layout) {
                        // A zero rectangle keeps a hidden child from drawing at its previous
                        // position.
                        child.layout(0, 0, 0, 0);
                    }
                    continue;
                }
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            if (layout) {
                int left = getPaddingLeft() + x + lp.leftMargin;
                int top = getPaddingTop() + y + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        // y holds the heights of the finished rows, so adding the last row's height gives the
        // total. With no visible children the result is 0.
        return y + rowHeight;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Children with other params are converted by generateLayoutParams(p), which keeps the cast in
     * place valid.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
