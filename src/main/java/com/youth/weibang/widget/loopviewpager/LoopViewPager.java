package com.youth.weibang.widget.loopviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class LoopViewPager extends ViewPager {
    public LoopViewPager(Context context, AttributeSet attrs) { super(context, attrs); }
}
