package com.youth.weibang.widget.pulltorefresh.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LoadMoreListViewContainer extends LinearLayout implements LoadMoreContainer {
    public LoadMoreListViewContainer(Context context, AttributeSet attrs) { super(context, attrs); }
}
