/*
 * Shows a bottom dialog whose three wheels, laid out for day, hour and minute, are relabelled to
 * pick a year, month and day no later than today, and reports the choice in milliseconds. The
 * constructor creates and shows the dialog at once; setTitleAndTime must follow to fill the
 * wheels, seed the selection and attach the scroll listeners. Scrolling the year or month wheel
 * runs updateDays, which rebuilds the month and day ranges and copies the result into the calendar
 * field, while the day wheel writes its day straight into that field. Confirm hands the field's
 * time to the callback, and the cancel button, relabelled 清除, calls onCancel.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.TimeWheelTextAdapter;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.widget.timewheel.OnWheelScrollListener;
import com.youth.weibang.widget.timewheel.WheelChangeListener;
import com.youth.weibang.widget.timewheel.WheelView;

import java.util.Calendar;

import timber.log.Timber;

public class TimePickerController {

    /**
     * Selected date: written by setTitleAndTime, updateDays and the day wheel listener, and read
     * by the confirm button.
     */
    private Calendar calendar;
    private Activity activity;
    private CustomDialog dialog;
    private TextView titleView;

    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;

    /**
     * May stay null; both buttons then only dismiss the dialog.
     */
    private DateSelectCallback callback;

    /**
     * onConfirm receives the selected time in epoch milliseconds; onCancel fires from the button
     * labelled 清除.
     */
    public interface DateSelectCallback {
        void onConfirm(long dateTime);
        void onCancel();
    }

    /**
     * The dialog is shown here, so titleView and the wheels exist as soon as the constructor
     * returns, ready for setTitleAndTime.
     */
    public TimePickerController(Activity activity) {
        this.activity = activity;
        initCalendar();
        showDialog();
    }

    private void initCalendar() {
        calendar = Calendar.getInstance();
    }

    private void bindViews(Window window) {
        // 复用时间选择布局，三个滚轮分别显示年、月、日
        window.findViewById(R.id.time_picker_divider1).setVisibility(View.GONE);
        window.findViewById(R.id.time_picker_year_view).setVisibility(View.GONE);
        dayWheel = (WheelView) window.findViewById(R.id.time_picker_day);
        hourWheel = (WheelView) window.findViewById(R.id.time_picker_hour);
        minuteWheel = (WheelView) window.findViewById(R.id.time_picker_mins);
        ((TextView)window.findViewById(R.id.time_picker_daytv)).setText("年");
        ((TextView)window.findViewById(R.id.time_picker_hourtv)).setText("月");
        ((TextView)window.findViewById(R.id.time_picker_mintv)).setText("日");
        dayWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        dayWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);
        dayWheel.setDrawShadows(false);
        hourWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        hourWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);
        hourWheel.setDrawShadows(false);
        minuteWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        minuteWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);
        minuteWheel.setDrawShadows(false);
    }

    private void showDialog() {
        dialog = new CustomDialog(activity);
        dialog.show();

        Window window = dialog.getWindow();

        // Every findViewById below depends on this layout being set on the dialog's window.
        window.setContentView(R.layout.time_picker_control_layout);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams p = window.getAttributes();
        p.alpha = 1f;
        // Full screen width, so the bottom-gravity dialog spans the screen edge to edge.
        p.width = ScreenUtils.getScreenWidth(activity);
        window.setAttributes(p);

        ((TextView)window.findViewById(R.id.time_picker_cancel_btn)).setText("清除");

        titleView = (TextView) window.findViewById(R.id.time_picker_title);

        window.findViewById(R.id.time_picker_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time is read before dismissing, so the callback gets the selection as it
                // stood at the tap.
                long timeMillis = getSelectedTime();
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (callback != null) {
                    callback.onConfirm(timeMillis);
                }
            }
        });

        window.findViewById(R.id.time_picker_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                if (callback != null) {
                    callback.onCancel();
                }
            }
        });

        // Runs after the layout is set, since it looks up the wheels in it.
        bindViews(window);

    }

    /**
     * Returns 0 only if no calendar exists; the constructor always creates one.
     */
    private long getSelectedTime() {
        if (null != calendar) {
            return calendar.getTimeInMillis();
        }
        return 0;
    }

    public void setCallback(DateSelectCallback callback) {
        this.callback = callback;
    }

    /**
     * Recomputes the month and day ranges after the year or month wheel stops. It works on a fresh
     * Calendar set to now, so the hour, minute and second of the result come from the moment it
     * runs, not from the earlier selection.
     */
    public void updateDays(final WheelView year, final WheelView month, final WheelView day) {
        Calendar calendar = Calendar.getInstance();
        //获得当前的年份
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH);
        int curDay = calendar.get(Calendar.DATE);
        // The day is set to 1 before the year and month change so a late day cannot roll over; on
        // the 31st, moving to February would otherwise land in March.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        //改变后的年份
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + year.getCurrentItem()-100);

        int changeYear = calendar.get(Calendar.YEAR);
        Timber.i("updateDays >>> curYear = %s, changeYear = %s", curYear, changeYear);

        int monthItem;
        // In the current year, months run only up to the current month, and a later selection is
        // clamped to it. Example: in March (month 2), an item of 7 becomes 2.
        if (changeYear>=curYear) {
            monthItem = calendar.get(Calendar.MONTH);//当前月 (0 - 11)
            month.setViewAdapter(new TimeWheelTextAdapter(activity, 1, monthItem+1, 0));
            if (month.getCurrentItem()<=monthItem) monthItem = month.getCurrentItem();
        }else{
            // Earlier years offer all twelve months and keep the wheel's position.
            month.setViewAdapter(new TimeWheelTextAdapter(activity, 1, 12, 0));
            monthItem = month.getCurrentItem();
        }
        month.setCurrentItem(monthItem);

        //改变后的月份
        calendar.set(Calendar.MONTH, month.getCurrentItem());//0 - 11

        Timber.i("updateDays >>> changeMonth = %s", calendar.get(Calendar.MONTH));

        int maxDay;
        int dayItem;
        if(changeYear>=curYear && calendar.get(Calendar.MONTH)>=curMonth){
            // For the current month of the current year, the day wheel ends at today.
            // For example, on the 15th it runs 1–15. Past months use the month's full length
            // instead.
            maxDay = curDay;
            day.setViewAdapter(new TimeWheelTextAdapter(activity, 1, maxDay, 0));
            if(day.getCurrentItem()>=maxDay) {
                dayItem = maxDay-1;
            } else {
                dayItem = day.getCurrentItem();
            }
        }else{
            // Taken from the chosen year and month, so February of a leap year yields 29.
            maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            day.setViewAdapter(new TimeWheelTextAdapter(activity, 1, maxDay, 0));
            // Clamps a day past the month's end: item 30 (the 31st) in a 30-day month becomes item
            // 29.
            if(day.getCurrentItem() >= maxDay) {
                dayItem = maxDay-1;
            } else {
                dayItem = day.getCurrentItem();
            }
        }
        day.setCurrentItem(dayItem);

        // Wheel items are 0-based, days of month 1-based.
        calendar.set(Calendar.DAY_OF_MONTH, day.getCurrentItem()+1);

        Timber.i("updateDays >>> changeDay = %s", calendar.get(Calendar.DATE));

        // Only the time value is copied into the field; the local Calendar is discarded.
        this.calendar.setTimeInMillis(calendar.getTimeInMillis());
    }

    /**
     * A time of 0 or a future time starts at now.
     */
    public void setTitleAndTime(String title, long time) {
        // Seeds the field and all three wheels; until a wheel scrolls, the field holds this
        // clamped time itself rather than a value from updateDays.
        titleView.setText(title);

        if (time == 0 || time > TimeUtils.getCurrentTimeMillis()) {
            calendar.setTimeInMillis(TimeUtils.getCurrentTimeMillis());
        }else {
            calendar.setTimeInMillis(time);
        }

        Calendar tempCalendar = Calendar.getInstance();
        int currentYear = tempCalendar.get(Calendar.YEAR);
        int changeYear = calendar.get(Calendar.YEAR);
        // Index on the year wheel, whose range runs from 100 years back to the current year.
        // Example: a time from three years ago gives 97.
        int dayItem = changeYear + 100 - currentYear;

        Timber.i("curyear = %s, inYear = %s, yIndex = %s", currentYear, changeYear, dayItem);

        // Because the time was clamped to now, this branch holds only for the current year.
        if (changeYear>=currentYear) {
            dayWheel.setViewAdapter(new TimeWheelTextAdapter(activity, currentYear-100, currentYear, 99));
        } else {
            dayWheel.setViewAdapter(new TimeWheelTextAdapter(activity, currentYear-100, currentYear, dayItem));
        }
        dayWheel.setCurrentItem(changeYear + 100 - currentYear);

        int curMonth = tempCalendar.get(Calendar.MONTH);//当前月 (0 - 11)
        int changeMonth = calendar.get(Calendar.MONTH);//月 (0 - 11)

        Timber.i("curMonth = %s, mIndex = %s", curMonth, changeMonth);

        if (changeYear>=currentYear) {
            hourWheel.setViewAdapter(new TimeWheelTextAdapter(activity, 1, curMonth+1, 0));
            // A month later than the current one is clamped to the current month.
            if (changeMonth >= curMonth){
                hourWheel.setCurrentItem(curMonth);
            }else {
                hourWheel.setCurrentItem(changeMonth);
            }
        } else {
            hourWheel.setViewAdapter(new TimeWheelTextAdapter(activity, 1, 12, 0));
            hourWheel.setCurrentItem(changeMonth);
        }

        int curDay = tempCalendar.get(Calendar.DATE);//当前日
        int changeDay = calendar.get(Calendar.DATE);//日

        Timber.i("curDay = %s, dIndex = %s", curDay, changeDay);

        // For the current year and month, the day wheel ends at today, and a later day is clamped
        // to today.
        if (changeYear>=currentYear && changeMonth >= curMonth){
            minuteWheel.setViewAdapter(new TimeWheelTextAdapter(activity, 1, curDay, 0));
            if (changeDay >= curDay) {
                minuteWheel.setCurrentItem(curDay-1);
            }else {
                minuteWheel.setCurrentItem(changeDay-1);
            }
        } else {
            // Any other month offers its full length, taken from the selected year and month.
            int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            minuteWheel.setViewAdapter(new TimeWheelTextAdapter(activity, 1, maxDay, 0));
            if (changeDay >= maxDay) {
                minuteWheel.setCurrentItem(maxDay-1);
            }else {
                minuteWheel.setCurrentItem(changeDay-1);
            }
        }

        // Year and month changes can shift the valid ranges, so both rebuild through updateDays
        // once scrolling ends.
        dayWheel.addScrollListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheelView) {

            }

            @Override
            public void onScrollingFinished(WheelView wheelView) {
                updateDays(dayWheel, hourWheel, minuteWheel);
            }
        });
        hourWheel.addScrollListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheelView) {
            }

            @Override
            public void onScrollingFinished(WheelView wheelView) {
                updateDays(dayWheel, hourWheel, minuteWheel);
            }
        });
        // A day change cannot alter any range, so it only sets the day of month in the field; item
        // 0 is the 1st.
        minuteWheel.addChangeListener(new WheelChangeListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                calendar.set(Calendar.DAY_OF_MONTH, wheel.getCurrentItem()+1);
            }
        });
    }


}
