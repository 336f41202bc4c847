/*
 * Converts sp to pixels using the display metrics, which include the user's font scale; for
 * example, 16sp at a scaled density of 2 gives 32px.
 */
package com.youth.weibang.zqplayer.util;

import android.content.Context;
import android.util.TypedValue;

public class DisplayUtil {
	  /**
     * 把"sp"单位转换成像素"px"
     */
    public static float spToPx(Context context, float spValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                context.getResources().getDisplayMetrics());
    }
}
