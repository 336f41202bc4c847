package com.youth.weibang.widget;

import android.content.Context;
import android.util.AttributeSet;

public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {
    public FragmentTabHost(Context context, AttributeSet attrs) { super(context, attrs); }
}
