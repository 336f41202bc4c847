package com.youth.weibang.widget.timewheel.adapter;

import android.content.Context;

public abstract class WheelAdapterBase {
    protected WheelAdapterBase(Context context, int minValue, int maxValue) { }
}
