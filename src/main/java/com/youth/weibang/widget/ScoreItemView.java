package com.youth.weibang.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class ScoreItemView extends LinearLayout {
    public ScoreItemView(Context context) { super(context); }
}
