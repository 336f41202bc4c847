/*
 * Maps indices 0 to maxValue - minValue onto the numbers minValue to maxValue and renders each as
 * a single-line, centred TextView, reusing a recycled TextView when one is given. Text size and
 * padding are read at styling time, so setter changes show only on views built afterwards.
 */
package com.youth.weibang.widget.timewheel.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Numeric wheel adapter: item i shows minValue + i as a TextView. Subclasses override the text
 * (getItemText), the view (getItemView / getView / getItem) or its style (configureTextView /
 * styleText / styleItemText / styleItemView); the wheel asks getItemView, which falls through the
 * others in that order.
 */
public abstract class WheelAdapterBase {

    protected Context context;
    private final int minValue;
    private final int maxValue;
    private int textSize = 24;
    private int itemPadding = 10;

    protected WheelAdapterBase(Context context, int minValue, int maxValue) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public int getItemsCount() {
        // The range is inclusive: 1 to 12 gives 12 items. A maxValue below minValue gives zero or
        // less, and then no index has text.
        return maxValue - minValue + 1;
    }

    public int getItemCount() {
        return getItemsCount();
    }

    public CharSequence getItemText(int index) {
        // Index 5 with minValue 2000 gives "2005"; any index outside 0 to count-1 gives null.
        return index >= 0 && index < getItemsCount() ? Integer.toString(minValue + index) : null;
    }

    public View getItemView(int index, View convertView, ViewGroup parent) {
        return getView(index, convertView, parent);
    }

    public View getView(int index, View convertView, ViewGroup parent) {
        return getItem(index, convertView, parent);
    }

    public View getItem(int index, View convertView, ViewGroup parent) {
        // A convertView that is not a TextView is dropped and a new TextView is made.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        textView.setText(getItemText(index));
        configureTextView(textView);
        return textView;
    }

    protected void configureTextView(TextView view) {
        styleText(view);
    }

    protected void styleText(TextView view) {
        styleItemText(view);
    }

    protected void styleItemText(TextView view) {
        styleItemView(view);
    }

    protected void styleItemView(TextView view) {
        view.setTextColor(0xff585858);
        view.setGravity(Gravity.CENTER);
        // Text size is in scaled pixels (24 sp by default), while padding is passed in raw pixels
        // (10 by default).
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setPadding(0, itemPadding, 0, itemPadding);
        view.setLines(1);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setItemPadding(int itemPadding) {
        this.itemPadding = itemPadding;
    }
}
