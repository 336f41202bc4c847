/*
 * Supplies the labels for a scrolling number wheel over a contiguous integer range, where each row
 * shows the minimum value plus its index, optionally passed through a format pattern. getItem
 * records the index it is building in currentIndex, which configureTextView compares with
 * selectedIndex to colour the chosen row black and the others grey.
 */
package com.youth.weibang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youth.weibang.util.ScreenUtils;
import com.youth.weibang.widget.timewheel.adapter.WheelAdapterBase;

public class TimeWheelTextAdapter extends WheelAdapterBase {

    private Context context;
    /**
     * Offset added to every index, so row 0 shows this value.
     */
    private int startValue;

    /**
     * Screen density, used to turn the fixed row height into pixels.
     */
    private float scale;

    private String format = null;
    int selectedIndex;// 选中项的索引
    int currentIndex;

    public TimeWheelTextAdapter(Context context, int minValue, int maxValue, int selectedIndex) {
        super(context, minValue, maxValue);
        this.context = context;
        this.selectedIndex = selectedIndex;
        this.startValue = minValue;
        scale = ScreenUtils.getDensity(context);
        setTextSize(16);
    }

    public TimeWheelTextAdapter(Context context, int minValue, int maxValue, int selectedIndex, String format) {
        super(context, minValue, maxValue);
        this.context = context;
        this.format = format;
        this.selectedIndex = selectedIndex;
        this.startValue = minValue;
        scale = ScreenUtils.getDensity(context);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {

        this.currentIndex = index;

        TextView textView = convertView != null ? (TextView) convertView : null;

        textView = new TextView(super.context);

        // Density 1.5 gives a 60 px row, and density 3 gives 120 px.
        textView.setHeight((int) (60 * scale / 1.5f));

        textView.setTextColor(Color.BLACK);

        textView.setText(getItemText(index));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);

        return textView;
    }
    @Override
    protected void configureTextView(TextView textView) {
        super.configureTextView(textView);

        // Depends on currentIndex having been set by the most recent getItem call.
        if(currentIndex  == selectedIndex)
        {
            textView.setTextColor(Color.BLACK);

        }
        else
        {
            textView.setTextColor(0xff878787);
        }

        textView.setTypeface(Typeface.SANS_SERIF);
    }

    @Override
    public CharSequence getItemText(int index) {
        // Indexes outside the range get null instead of a label.
        if (index >= 0 && index < getItemsCount()) {
            int value = startValue + index;
            // With minValue 0 and format "%02d", index 5 gives "05". Without a format it gives
            // "5".
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

}
