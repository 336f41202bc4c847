/*
 * GridView that asks for its full content height, so every row is measured and shown, as needed
 * inside a scrolling parent.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class WBGridView extends GridView {
    public WBGridView(Context context) {
        super(context);
    }

    public WBGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WBGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with Integer.MAX_VALUE >> 2 is large enough never to limit the content, yet fits
        // in a measure spec's size bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
