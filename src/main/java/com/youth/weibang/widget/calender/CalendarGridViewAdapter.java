package com.youth.weibang.widget.calender;

import android.widget.BaseAdapter;

public abstract class CalendarGridViewAdapter extends BaseAdapter {
}
