/*
 * Sets a GridView to seven columns with 1px gaps, as wide as its LinearLayout parent and as tall
 * as its content.
 */
package com.youth.weibang.widget.calender;

import android.content.Context;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.LinearLayout;

/**
 * A seven-column grid of days (one week a row).
 */
public class CalendarGridView extends GridView {

    public CalendarGridView(Context context) {
        super(context);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setNumColumns(7);
        setGravity(Gravity.CENTER_VERTICAL);
        setVerticalSpacing(1);
        setHorizontalSpacing(1);
    }
}
