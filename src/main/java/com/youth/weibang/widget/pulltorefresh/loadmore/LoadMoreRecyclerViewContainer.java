package com.youth.weibang.widget.pulltorefresh.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LoadMoreRecyclerViewContainer extends LinearLayout implements LoadMoreContainer {
    public LoadMoreRecyclerViewContainer(Context context, AttributeSet attrs) { super(context, attrs); }
}
