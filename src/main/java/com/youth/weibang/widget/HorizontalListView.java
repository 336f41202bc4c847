package com.youth.weibang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HorizontalListView extends HorizontalScrollView {
    public HorizontalListView(Context context, AttributeSet attrs) { super(context, attrs); }
}
