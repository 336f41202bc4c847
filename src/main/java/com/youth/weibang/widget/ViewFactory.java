/*
 * Static factories for list widgets with fixed styling: three full-width TextView row variants
 * that differ in left indent, background shade and text size, and an ExpandableListView with a
 * shared divider drawable. Row heights are given in dp through the public static fields and
 * converted with the screen density at each call. Changing a field therefore affects every later
 * call.
 */
package com.youth.weibang.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.youth.weibang.R;
import com.youth.weibang.util.ScreenUtils;

public class ViewFactory {
    public static int itemHeight = 48;
    public static int expandableItemHeight = 48;
    /**
     * Left indent in raw pixels; unlike the heights, it is not multiplied by density.
     */
    public static int indentUnit = 32;

    public static TextView createTitleView(Context context){
        // The height converts dp to pixels and truncates. For example, 48 at density 2.625 gives
        // 126.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
        (int) (itemHeight * ScreenUtils.getDensity(context)));
        TextView textView = new TextView(context);
        textView.setLayoutParams(lp);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setBackgroundColor(Color.parseColor("#fafafa"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        return textView;
    }

    public static TextView createIndentedTextView(Context context){
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                (int) (itemHeight * ScreenUtils.getDensity(context)));
        TextView textView = new TextView(context);
        textView.setLayoutParams(lp);
        textView.setTextColor(Color.parseColor("#333333"));
        // Indents by two units, 64 px with the default indentUnit; createPaddedTextView uses three
        // units, 96 px.
        textView.setPadding(indentUnit * 2, 0, 0, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setBackgroundColor(Color.parseColor("#f0f0f0"));
        return textView;
    }



    public static TextView createPaddedTextView(Context context){
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                (int) (itemHeight * ScreenUtils.getDensity(context)));
        // No text size is set here, so this row keeps the TextView default.
        TextView textView = new TextView(context);
        textView.setLayoutParams(lp);
        textView.setPadding(indentUnit * 3, 0, 0, 0);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setBackgroundColor(Color.parseColor("#ffffff"));
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        return textView;
    }
    
    public static ExpandableListView createExpandableListView(Context context) {

        ExpandableListView expandableListView = new ExpandableListView(context);
        // AbsListView.LayoutParams let the list sit as a row inside another list, at a height of
        // expandableItemHeight dp.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                (int) (expandableItemHeight * ScreenUtils.getDensity(context)));
        expandableListView.setLayoutParams(lp);
        // Null removes the default group indicator. The same divider drawable, 2 px tall,
        // separates both groups and children, and the selector is a transparent color.
        expandableListView.setGroupIndicator(null);
        expandableListView.setCacheColorHint(Color.parseColor("#00000000"));
        Drawable drawableDivider = context.getResources().getDrawable(R.drawable.wb5_divider);
        expandableListView.setDivider(drawableDivider);
        expandableListView.setDividerHeight(2);
        expandableListView.setFadingEdgeLength(0);
        expandableListView.setPadding(0 , 0 , 0 ,0 );
        expandableListView.setChildDivider(context.getResources().getDrawable(R.drawable.wb5_divider));
        expandableListView.setSelector(R.color.transparent);


        return expandableListView;
    }


}
