/*
 * Shows a dialog anchored to the bottom of the screen with three wheels for hours, minutes and
 * seconds, and reports a time through a listener. The constructor shows the dialog and wires the
 * wheels at once. setTime must therefore be called after construction, and the wheels have no
 * adapters or values until it is called. The picker keeps its own hour, minute and second fields:
 * setTime seeds them and each wheel overwrites its field when it stops scrolling. The cancel
 * button dismisses the dialog and then hands those fields to the listener.
 */
package com.youth.weibang.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.youth.weibang.R;
import com.youth.weibang.adapter.TimeWheelTextAdapter;
import com.youth.weibang.dialog.CustomDialog;
import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.widget.timewheel.OnWheelScrollListener;
import com.youth.weibang.widget.timewheel.WheelView;

import timber.log.Timber;

public class KeyframePicker {

    /**
     * Receives the picker's hour, minute and second fields at the moment the cancel button is
     * clicked.
     */
    public interface OnTimeSelectedListener {
        void onTimeSelected(int hour, int minute, int second);
    }

    private Activity activity;
    private CustomDialog dialog;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private WheelView secondWheel;
    /**
     * Selection state starts at 0 until setTime runs. The listener receives these fields, not the
     * wheels' current items read at click time.
     */
    private int hour = 0;
    private int minute = 0;
    private int second = 0;
    private OnTimeSelectedListener listener;

    /**
     * There is no way to build a picker without showing it, because the dialog is created and
     * shown here.
     */
    public KeyframePicker(Activity activity) {
        this.activity = activity;
        this.show();
    }

    private void show() {
        dialog = new CustomDialog(activity);
        dialog.show();
        Window window = this.dialog.getWindow();
        // The layout must be installed before any findViewById on this window. Both the cancel
        // button lookup and bindWheels depend on that order.
        window.setContentView(R.layout.widget_keyframe_picker);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.alpha = 1f;
        // Stretches the dialog to the full screen width, while the bottom gravity pins it to the
        // lower edge.
        layoutParams.width = ScreenUtils.getScreenWidth(activity);
        window.setAttributes(layoutParams);

        window.findViewById(R.id.keyframe_picker_cancel_btn)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != dialog) {
                            dialog.dismiss();
                        }

                        // The listener is optional. Without one, the click only dismisses the
                        // dialog.
                        if (null != listener) {
                            listener.onTimeSelected(hour, minute, second);
                        }
                    }
                });

        // Runs after setContentView so the three wheel views can be found in the window.
        this.bindWheels(window);
    }

    private void bindWheels(Window window) {
        hourWheel = (WheelView) window.findViewById(R.id.keyframe_picker_hour);
        minuteWheel = (WheelView) window.findViewById(R.id.keyframe_picker_minutes);
        secondWheel = (WheelView) window.findViewById(R.id.keyframe_picker_secondss);

        hourWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        hourWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);
        hourWheel.setDrawShadows(false);
        minuteWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        minuteWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);
        minuteWheel.setDrawShadows(false);
        secondWheel.setWheelBackground(R.drawable.wheel_bg_holo);
        secondWheel.setWheelForeground(R.drawable.wb3_picker_forcebg);
        secondWheel.setDrawShadows(false);

        // Values are captured only from the second callback of each wheel listener. A wheel that
        // is never scrolled keeps the value setTime preselected and shows.
        hourWheel.addScrollListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The item index is stored directly as the value, because the adapters installed
                // in setTime start at 0. For example, index 7 on this wheel means hour 7.
                hour = hourWheel.getCurrentItem();
            }
        });

        minuteWheel.addScrollListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                minute = minuteWheel.getCurrentItem();
            }
        });

        secondWheel.addScrollListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                second = secondWheel.getCurrentItem();
            }
        });
    }

    /**
     * Installs adapters covering 0 to 23 and 0 to 59 and moves each wheel to the index equal to
     * the given value, which works because every range starts at 0. The values are also copied
     * into the fields, so a click with no scrolling reports exactly what was passed. No range
     * check is made.
     */
    public void setTime(int hour, int minut, int second) {
        Timber.i("showDataPicker >>> hour = %s, minut = %s, second= %s",
                hour, minut, second);
        hourWheel.setViewAdapter(new TimeWheelTextAdapter(activity, 0, 23, hour));
        minuteWheel.setViewAdapter(new TimeWheelTextAdapter(activity, 0, 59, minut));
        secondWheel.setViewAdapter(new TimeWheelTextAdapter(activity, 0, 59, second));
        hourWheel.setCurrentItem(hour);
        minuteWheel.setCurrentItem(minut);
        secondWheel.setCurrentItem(second);
        this.hour = hour;
        this.minute = minut;
        this.second = second;
    }

    /**
     * Replaces any earlier listener. Passing null turns the callback off.
     */
    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }
}
