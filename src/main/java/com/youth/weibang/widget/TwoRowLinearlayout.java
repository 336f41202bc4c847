/*
 * ViewGroup that lays children out in two columns, filled row by row: even-indexed children go
 * left and odd-indexed children go right. onMeasure measures each child at half the width minus 8
 * and sums the row heights, each row as tall as its taller child. onLayout stacks the rows with
 * the same pairing, moving down a row only after each right-hand child.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import timber.log.Timber;

public class TwoRowLinearlayout extends ViewGroup {


    public TwoRowLinearlayout(Context context) {
        super(context);
    }

    public TwoRowLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        Timber.i("onLayout >>> left = %s , right = %s", l, r);

        int childCount = getChildCount();
        int lengthY = 0;
        int maxRowY = 0;
        for (int i= 0; i < childCount; i++) {
            View view = getChildAt(i);

            int viewHeight = view.getMeasuredHeight();
            // Parity picks the column, 0 for left and 1 for right, so rows are the pairs (0,1),
            // (2,3) and so on.
            int r1 = i % 2;

            // The right child sets the row height to the taller of the pair and advances lengthY;
            // the left child was already placed at its own height.
            if(r1 == 1) {

                if (viewHeight > maxRowY) {
                    maxRowY = viewHeight;
                }
                int top = lengthY;
                int bottom = lengthY + maxRowY;

                // The column split uses r - l, the layout's own width, so it holds wherever the
                // layout sits in its parent.
                int left = (r - l)/2 + 8;
                // With a width of 400, the left column spans 0..208 and the right 208..400, so the
                // columns meet at the same x.
                int right = r - l;

                view.layout(left, top, right, bottom);
                lengthY += maxRowY;
            }

            if(r1 == 0) {
                int left = 0;
                int top = lengthY;

                int right = (r - l)/2 + 8;
                // A left child opens a new row at its own height, which its right partner may
                // raise.
                maxRowY = viewHeight;
                int bottom = lengthY + maxRowY;
                view.layout(left, top, right, bottom);
            }

        }

        Timber.i("onLayout >>> lengthY = %s", lengthY);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets a provisional size; setMeasuredDimension below replaces it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec); //获取该宽度的大小

        int maxWidthSize = widthSize;
        Timber.i("onMeasure >>> maxWidth = %s", maxWidthSize);

        int childCount = this.getChildCount();
        int lengthY = 0;

        int maxRowHeight = 0;
        for(int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            // Children are measured at their column width, so their heights include any wrapping.
            int childWidthSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? 0 : MeasureSpec.makeMeasureSpec(Math.max(0, widthSize/2 - 8), MeasureSpec.EXACTLY);
            // A height spec of 0 means UNSPECIFIED with size 0, so each child reports its natural
            // height.
            view.measure(childWidthSpec, 0);

            int height = view.getMeasuredHeight();
            Timber.i("onMeasure >>> height = %s", height);

            int r = i % 2;

            // A right child adds only the amount by which it is taller than its left partner, e.g.
            // left 40 and right 60 add 40 and then 20, for a 60px row.
            if(r == 1) {

                if (height > maxRowHeight) {
                    lengthY += height - maxRowHeight;
                    maxRowHeight = height;
                }

            }

            if(r == 0) {
                lengthY += height;
                maxRowHeight = height;
            }

            // Child layout params also get the column width of half the width minus 8.
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = widthSize/2 - 8;
            view.setLayoutParams(layoutParams);
        }

        // Width is the spec's size whatever its mode; height is the summed row heights.
        this.setMeasuredDimension(maxWidthSize, lengthY);

    }
}
