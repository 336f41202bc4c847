package com.youth.weibang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class PersionViewContainer extends ViewGroup {
    public PersionViewContainer(Context context, AttributeSet attrs) { super(context, attrs); }
    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) { }
}
