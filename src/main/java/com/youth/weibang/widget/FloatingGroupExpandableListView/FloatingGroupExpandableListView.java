package com.youth.weibang.widget.FloatingGroupExpandableListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class FloatingGroupExpandableListView extends ExpandableListView {
    public FloatingGroupExpandableListView(Context context, AttributeSet attrs) { super(context, attrs); }
}
