package com.youth.weibang.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RoundCornerTriangleView extends View {
    public RoundCornerTriangleView(Context context, AttributeSet attrs) { super(context, attrs); }
}
