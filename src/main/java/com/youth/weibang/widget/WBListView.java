/*
 * ListView that measures to the full height of all its items instead of scrolling internally, for
 * use inside a scrolling parent.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class WBListView extends ListView {
    public WBListView(Context context) {
        super(context);
    }

    public WBListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WBListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with Integer.MAX_VALUE >> 2 lets the list measure every item without a height
        // limit, while staying within a measure spec's size bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
