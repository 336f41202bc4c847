/*
 * Converts density-independent pixels to physical pixels for the current display. Every public
 * method delegates to dpToPx, so a change to the rounding there affects all five aliases.
 */
package com.youth.weibang.util;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class DensityUtils {

    public static int dpToPx(float dp, Context context) {
        // Adding 0.5 before the int cast rounds non-negative values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5, which truncates to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp, Context context) {
        return dpToPx(dp, context);
    }

    public static int dip2px(float dp, Context context) {
        return dpToPx(dp, context);
    }

    public static int dipToPx(float dp, Context context) {
        return dpToPx(dp, context);
    }

    public static int toPx(float dp, Context context) {
        return dpToPx(dp, context);
    }

    public static int dp(float dp, Context context) {
        return dpToPx(dp, context);
    }
}
