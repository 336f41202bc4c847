package com.youth.weibang.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrame {
    public PtrClassicFrameLayout(Context context, AttributeSet attrs) { super(context, attrs); }
}
