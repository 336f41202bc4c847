/*
 * A ViewGroup that places children left to right and starts a new row when the next child would
 * cross the right padding edge. Measuring and laying out share one routine, place, so the height
 * onMeasure reports matches the positions onLayout later assigns. Changing either spacing requests
 * a new layout pass.
 */
package com.youzan.sdk.hybrid.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, wrapping to a new row when one is full.
 */
public class FlowLayout extends ViewGroup {
    private int horizontalSpacing;
    private int verticalSpacing;

    /**
     * Only the inflation constructor exists, so code that builds this view directly must pass an
     * AttributeSet, which may be null.
     */
    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalSpacing(int spacing) {
        horizontalSpacing = spacing;
        requestLayout();
    }

    public void setVerticalSpacing(int spacing) {
        verticalSpacing = spacing;
        requestLayout();
    }

    /**
     * Places the children within the given width and returns the height used; with layout false it
     * only measures.
     */
    private int place(int width, boolean layout) {
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        int right = width - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // A child wraps only when it is not the first in its row. A child wider than the row
            // therefore sits alone on its row instead of leaving an empty one. Example with width
            // 300, no padding and spacing 10: a 200-wide child goes at x 0, x becomes 210, and a
            // 150-wide child wraps because 210+150 > 300.
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += rowHeight + verticalSpacing;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + w, y + h);
            }
            // Spacing is added after every child, but the wrap test uses x+w, so trailing spacing
            // never pushes the last child of a row to wrap.
            x += w + horizontalSpacing;
            rowHeight = Math.max(rowHeight, h);
        }
        // The result is the bottom of the last row plus bottom padding. With no visible children
        // it is just the top plus bottom padding.
        return y + rowHeight + getPaddingBottom();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Children are measured with AT_MOST the full spec width, with padding not subtracted, and
        // an unspecified height. measureChildren skips GONE children, matching the skip in place.
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The width is taken from the spec size whatever its mode. Only the height is negotiated,
        // with resolveSize clamping the placed height to the spec.
        setMeasuredDimension(width, resolveSize(place(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child positions are relative to this view, so only its width r-l matters.
        place(r - l, true);
    }
}
