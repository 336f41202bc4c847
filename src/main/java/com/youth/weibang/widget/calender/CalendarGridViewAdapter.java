/*
 * Feeds a calendar grid with 28 consecutive days counted from a copy of the start day, building
 * each cell as a TextView tagged with its Date. getView takes each day from getItem, marks the one
 * that matches the selected Calendar and greys days after now. setSelectedDate redraws the grid.
 */
package com.youth.weibang.widget.calender;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * The 28 days (four weeks) from the given start day; each cell's tag is its Date. The selected
 * day is marked, days after today are grey.
 */
public class CalendarGridViewAdapter extends BaseAdapter {

    private static final int DAYS = 28;
    private final Context context;
    private final Calendar start = Calendar.getInstance();
    private Calendar selected;

    public CalendarGridViewAdapter(Context context, Calendar startDay) {
        this.context = context;
        // Copies the time, so later changes to the caller's Calendar do not move the grid.
        start.setTime(startDay.getTime());
    }

    public void setSelectedDate(Calendar selectedDate) {
        selected = selectedDate;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return DAYS;
    }

    @Override
    public Date getItem(int position) {
        // Cloned so that adding days never changes start; e.g. position 3 from a 30 January start
        // gives 2 February, because add rolls over into the next month.
        Calendar day = (Calendar) start.clone();
        day.add(Calendar.DAY_OF_MONTH, position);
        return day.getTime();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        // Compares year and day of year, so the time of day is ignored.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(0, pad, 0, pad);
        cell.setGravity(Gravity.CENTER);
        Date date = getItem(position);
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        int dom = day.get(Calendar.DAY_OF_MONTH);
        // The first of a month shows month/day, e.g. "3/1" for 1 March, with 1 added because MONTH
        // counts from 0.
        cell.setText(dom == 1 ? (day.get(Calendar.MONTH) + 1) + "/" + dom : String.valueOf(dom));
        cell.setTag(date);
        boolean isSelected = selected != null && sameDay(day, selected);
        cell.setBackgroundColor(isSelected ? 0xff3f9ae8 : Color.TRANSPARENT);
        cell.setTextColor(isSelected ? Color.WHITE
                : day.after(Calendar.getInstance()) ? 0xffbbbbbb : 0xff333333);
        return cell;
    }
}
