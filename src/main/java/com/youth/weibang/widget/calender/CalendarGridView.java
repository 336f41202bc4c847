package com.youth.weibang.widget.calender;

import android.content.Context;
import android.widget.GridView;

public class CalendarGridView extends GridView {
    public CalendarGridView(Context context) { super(context); }
}
