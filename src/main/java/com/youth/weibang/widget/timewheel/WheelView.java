package com.youth.weibang.widget.timewheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WheelView extends View {
    public WheelView(Context context, AttributeSet attrs) { super(context, attrs); }
}
