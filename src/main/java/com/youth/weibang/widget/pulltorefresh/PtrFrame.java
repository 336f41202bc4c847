package com.youth.weibang.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PtrFrame extends FrameLayout {
    public PtrFrame(Context context, AttributeSet attrs) { super(context, attrs); }
}
