/*
 * Lets the user pick a date on three wheels and returns it as year, month and day extras with
 * result code 8. The wheels store 0-based positions, so each value is converted using its wheel's
 * minimum: the year is MIN_YEAR plus the position, and the month and day are the position plus
 * one. Changing the year or month rebuilds the day wheel for that month's length and clamps the
 * chosen day.
 */
package com.youth.weibang.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.youth.weibang.R;
import com.youth.weibang.util.LoginHelper;
import com.youth.weibang.util.SkinResources;
import com.youth.weibang.widget.timewheel.WheelChangeListener;
import com.youth.weibang.widget.timewheel.WheelView;
import com.youth.weibang.widget.timewheel.adapter.WheelAdapterBase;

import java.util.Calendar;

/**
 * 选择日期：年、月（1-12）、日三个滚轮，确定后以 RESULT_CODE 返回 year、month、day
 */
public class SelectDateActivity extends BaseActivity {
    public static final int RESULT_CODE = 8;
    private static final String TAG = "SelectDateActivity";
    private static final int MIN_YEAR = 2010;

    private WheelView yearView, monthView, dayView;

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Wheels hold positions, not values. The value minus min gives the index; for example, year
     * 2015 with min 2010 sits at position 5.
     */
    private WheelView initWheel(int id, int min, int max, int value) {
        WheelView wheel = (WheelView) findViewById(id);
        WheelAdapterBase adapter = new WheelAdapterBase(this, min, max) { };
        adapter.setTextSize(16);
        wheel.setViewAdapter(adapter);
        wheel.setDrawShadows(false);
        wheel.setWheelBackground(R.drawable.wheel_bg_holo);
        wheel.setWheelForeground(R.drawable.wb3_picker_forcebg);
        wheel.setCurrentItem(value - min);
        return wheel;
    }

    /** 月份变化时更新当月天数 */
    private void updateDays() {
        Calendar c = Calendar.getInstance();
        // The month wheel position (0 for January) already matches Calendar's 0-based month. Day 1
        // keeps set from rolling over into the next month.
        c.set(MIN_YEAR + yearView.getCurrentItem(), monthView.getCurrentItem(), 1);
        int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Keeps the chosen day if it fits in the month, otherwise uses the last day. For example,
        // day 31 after switching to February 2012 becomes 29.
        int day = Math.min(dayView.getCurrentItem() + 1, maxDay);
        // The day wheel gets a new adapter for the new range instead of being resized.
        dayView = initWheel(R.id.day, 1, maxDay, day);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_date);
        showHeaderBackBtn(true);
        setHeaderText("选择日期");
        Calendar now = Calendar.getInstance();
        Intent intent = getIntent();
        int year = intent.getIntExtra("year", now.get(Calendar.YEAR));
        int month = intent.getIntExtra("month", now.get(Calendar.MONTH) + 1);
        int day = intent.getIntExtra("day", now.get(Calendar.DAY_OF_MONTH));
        // The upper year bound stretches to cover a passed year later than the current one. A
        // passed year before 2010 is shown as 2010.
        yearView = initWheel(R.id.year, MIN_YEAR, Math.max(year, now.get(Calendar.YEAR)), Math.max(year, MIN_YEAR));
        monthView = initWheel(R.id.month, 1, 12, month);
        // Starts with 31 days so any passed day can be placed before updateDays trims the range.
        dayView = initWheel(R.id.day, 1, 31, day);
        updateDays();
        WheelChangeListener listener = new WheelChangeListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        yearView.addChangeListener(listener);
        // Only the year and month wheels listen, because a change of day never alters the month
        // length.
        monthView.addChangeListener(listener);
        setsecondImageView(SkinResources.getOkStringRes(LoginHelper.getDefaultLoginThemeStyle(this)), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent back = new Intent();
                back.putExtra("year", MIN_YEAR + yearView.getCurrentItem());
                back.putExtra("month", monthView.getCurrentItem() + 1);
                back.putExtra("day", dayView.getCurrentItem() + 1);
                setResult(RESULT_CODE, back);
                finish();
            }
        });
    }
}
