/*
 * Converts dp and sp to whole pixels using the display metrics, and reads the screen width. dp,
 * dpToPx and dip2px give identical results, and dp2px also accepts fractional values.
 */
package com.youth.weibang.zqplayer;

import android.content.Context;
import android.util.TypedValue;

/**
 * 尺寸换算
 */
public class DimenUtils {

    public static int dp(Context context, int dp) {
        // The cast truncates: 3 dp at density 1.5 is 4.5, which gives 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int dpToPx(Context context, int dp) {
        return dp(context, dp);
    }

    public static int dip2px(Context context, int dp) {
        return dp(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /** 随系统字体缩放的尺寸 */
    public static int getScaledDimen(Context context, int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static int screenWidth(Context context) {
        // Gives the width in the current orientation, in pixels.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
