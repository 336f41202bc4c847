package com.youth.weibang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class HeadZoomScrollView extends ScrollView {
    public HeadZoomScrollView(Context context, AttributeSet attrs) { super(context, attrs); }
}
