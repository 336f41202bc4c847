/*
 * Shows a bottom dialog for choosing a day, hour and minute within one displayed month, with left
 * and right buttons that step the month, and reports the choice in milliseconds. show builds the
 * dialog, wires its buttons, seeds the static calendar and calls initWheels, which fills the three
 * wheels from that calendar and attaches listeners that write each wheel change back into it.
 * Month steps change the calendar and rerun initWheels, so the wheels and the month label follow
 * it. The calendar is a single static field shared by every dialog this class shows.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.adapter.TimeWheelTextAdapter;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.util.TimeUtils;
import com.youth.weibang.widget.timewheel.WheelChangeListener;
import com.youth.weibang.widget.timewheel.WheelView;

import java.util.Calendar;

/**
 * 日历组件，选择日、时、分
 */
public class TimePickerHelper {

    /**
     * Selection state: read by initWheels and the confirm button, written by the wheel listeners
     * and the month buttons.
     */
    private static Calendar calendar;

    /**
     * Width in pixels of the default display.
     */
    private static int getScreenWidth(Activity activity) {
        // 获取屏幕的宽度
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.widthPixels;
    }

    /** 日历回调
     *
     */
    public interface TimePickerCallback {
        /**
         * Selected time in epoch milliseconds.
         */
        void onConfirm(long millis);
        void onCancel();
        /**
         * Reached only when the title is 永久有效 and is tapped.
         */
        void onPermanent();


    }

    /**
     * 显示日历
     * @param act 当前页面Context
     * @param maxDateLimit 标题文字
     * @param startTime 初始时间，为0时取一周后的时间
     * @param endTime 大于0时优先使用的时间
     * @param callback 回调
     */
    public static void show(final Activity act, String maxDateLimit, long startTime, long endTime, final TimePickerCallback callback) {
        // Button listeners are wired before the calendar is seeded, which works because they read
        // it only when tapped; initWheels at the end needs it set.
        final CustomDialog dialog = new CustomDialog(act);
        dialog.show();

        final Window window = dialog.getWindow();

        window.setContentView(R.layout.time_picker_control_layout);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams p = window.getAttributes();
        p.alpha = 1f;
        p.width = getScreenWidth(act);
        window.setAttributes(p);

        final TextView titleView = (TextView) window.findViewById(R.id.time_picker_title);
        titleView.setText(maxDateLimit);

        // maxDateLimit must not be null. With the literal 永久有效 as title, the title turns red and
        // tapping it dismisses the dialog and calls onPermanent; any other title is plain text.
        if (maxDateLimit.equals("永久有效")) {
            titleView.setTextColor(act.getResources().getColor(R.color.red));
            dialog.getWindow().findViewById(R.id.time_picker_title).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (callback != null) {
                        callback.onPermanent();
                    }
                }
            });
        }

        dialog.getWindow().findViewById(R.id.time_picker_sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                long timeMillis = getSelectedTime();

                if (dialog != null) {
                    dialog.dismiss();
                }

                if (callback != null) {
                    callback.onConfirm(timeMillis);
                }

            }
        });

        dialog.getWindow().findViewById(R.id.time_picker_cancel_btn).setOnClickListener(new View.OnClickListener() {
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

        dialog.getWindow().findViewById(R.id.time_picker_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping back does nothing when TimeUtils.isSameMonth returns true for the
                // selected time.
                if (TimeUtils.isSameMonth(calendar.getTimeInMillis())) {
                    return;
                }
                // Calendar.add keeps the day inside the target month: one month back from March 31
                // gives the last day of February.
                calendar.add(Calendar.MONTH, -1);
                initWheels(dialog.getWindow(), act);
            }
        });

        dialog.getWindow().findViewById(R.id.time_picker_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forward steps have no limit.
                calendar.add(Calendar.MONTH, 1);
                initWheels(dialog.getWindow(), act);
            }
        });

        calendar = Calendar.getInstance();
        // A positive endTime wins; otherwise a startTime of 0 means one week from now, and any
        // other startTime is used as given. Example: endTime 0 and startTime 0 give now plus 7
        // days.
        if (endTime > 0) {
            calendar.setTimeInMillis(endTime);
        }else {
            if (0 == startTime) {
                long weekTime = TimeUtils.getCurrentTimeMillis() + DateUtils.WEEK_IN_MILLIS;
                calendar.setTimeInMillis(weekTime);
            } else {
                calendar.setTimeInMillis(startTime);
            }
        }

        // Called last, once the calendar holds the starting time.
        initWheels(window, act);

    }

    /**
     * Rebuilds all three wheels from the calendar on each call, including after every month step.
     */
    private static void initWheels(final Window window, Activity act) {

        // A null window leaves the wheels untouched.
        if (null == window) {
            return;
        }

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The day wheel's length follows the calendar's month, e.g. 30 for April.
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        TextView monthTV = (TextView) window.findViewById(R.id.time_picker_month);

        monthTV.setText(TimeUtils.formatDateTimeWithPattern(calendar.getTimeInMillis(), "yyyy年MM月"));

        final WheelView hours = (WheelView) window.findViewById(R.id.time_picker_hour);
        // Hours 0 to 23, so the item index equals the hour.
        TimeWheelTextAdapter hourAdapter = new TimeWheelTextAdapter(act, 0, 23, hour);
        hourAdapter.setTextSize(16);
        hours.setViewAdapter(hourAdapter);
        hours.setDrawShadows(true);
        hours.setVisibleItems(3);
        hours.setShadowColors(0x88f6f6f6, 0x88f6f6f6, 0x88f6f6f6);
        hours.setWheelBackground(R.drawable.wheel_gray_bg);
        hours.setWheelForeground(R.drawable.wb3_picker_forcebg);

        final WheelView mins = (WheelView) window.findViewById(R.id.time_picker_mins);
        // Minutes 0 to 59, padded to two digits and cyclic, so scrolling past 59 wraps to 00.
        TimeWheelTextAdapter minuteAdapter = new TimeWheelTextAdapter(act, 0, 59, minute, "%02d");
        minuteAdapter.setTextSize(16);
        mins.setViewAdapter(minuteAdapter);
        mins.setCyclic(true);
        mins.setDrawShadows(true);
        mins.setVisibleItems(3);
        mins.setShadowColors(0x88f6f6f6, 0x88f6f6f6, 0x88f6f6f6);
        mins.setWheelBackground(R.drawable.wheel_gray_bg);
        mins.setWheelForeground(R.drawable.wb3_picker_forcebg);

        final WheelView days = (WheelView) window.findViewById(R.id.time_picker_day);
        // Days 1 to maxDay; the item index is the day minus 1.
        TimeWheelTextAdapter dayAdapter = new TimeWheelTextAdapter(act, 1, maxDay, day);
        dayAdapter.setTextSize(16);
        days.setViewAdapter(dayAdapter);
        days.setDrawShadows(true);
        days.setVisibleItems(3);
        days.setShadowColors(0x88f6f6f6, 0x88f6f6f6, 0x88f6f6f6);
        days.setWheelBackground(R.drawable.wheel_gray_bg);
        days.setWheelForeground(R.drawable.wb3_picker_forcebg);


        hours.setCurrentItem(hour);
        mins.setCurrentItem(minute);
        days.setCurrentItem(day-1);

        // Each change writes straight into the shared calendar, so confirm returns what the wheels
        // show. Example: day item 14 sets the 15th.
        days.addChangeListener(new WheelChangeListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int currentItem = days.getCurrentItem();
                calendar.set(Calendar.DAY_OF_MONTH, currentItem + 1);
            }
        });

        hours.addChangeListener(new WheelChangeListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int currentItem = hours.getCurrentItem();
                calendar.set(Calendar.HOUR_OF_DAY, currentItem);
            }
        });

        mins.addChangeListener(new WheelChangeListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int currentItem = mins.getCurrentItem();
                calendar.set(Calendar.MINUTE, currentItem);
            }
        });

    }

    /**
     * 日历点击完成回调，返回选中的时间
     */
    private static long getSelectedTime() {
        // Returns 0 only when show has never set the calendar.
        if (null != calendar) {
            return calendar.getTimeInMillis();
        }
        return 0;
    }


}
