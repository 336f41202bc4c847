package com.youth.weibang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RingProgressBar extends View {
    public RingProgressBar(Context context, AttributeSet attrs) { super(context, attrs); }
}
