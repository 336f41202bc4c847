package com.youth.weibang.widget.danmaku;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeView extends TextView {
    public MarqueeView(Context context, AttributeSet attrs) { super(context, attrs); }
}
