/*
 * Maps review rate codes to Chinese tab labels, maps tab positions to rate codes, and builds tab
 * titles that carry counts.
 */
package com.youzan.sdk.hybrid.internal;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class RateUtils {

    public static final int RATE_BEST = 30;
    public static final int RATE_COMMON = 20;
    public static final int RATE_BAD = 10;
    public static final int RATE_ALL = 0;

    /**
     * The IntDef has source retention, so only lint checks it and nothing is enforced at runtime.
     */
    @IntDef(value = {RATE_ALL, RATE_BEST, RATE_COMMON, RATE_BAD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RateType {

    }

    public static String toString(int rate) {
        switch (rate) {
            case RATE_BEST:
                return "好评";
            case RATE_COMMON:
                return "中评";
            case RATE_BAD:
                return "差评";
            default:
                // Any unknown code gets the all-reviews label.
                return "全部";
        }
    }

    /**
     * Tab order is 0 for all, 1 for best, 2 for common and 3 for bad; any other index falls back
     * to all.
     */
    public static int rateFromTabIndex(int tabIndex) {
        switch (tabIndex) {
            case 1:
                return RATE_BEST;
            case 2:
                return RATE_COMMON;
            case 3:
                return RATE_BAD;
            case 0:
            default:
                return RATE_ALL;
        }
    }

    /**
     * Negative counts print as 0, and the all tab never shows a count. For example, (RATE_BEST,
     * 12) gives 好评(12), while (RATE_ALL, 5) gives just 全部.
     */
    public static String formatRateLabel(int rate, int number) {
        if (number < 0) {
            number = 0;
        }

        final String title = RateUtils.toString(rate);
        return RateUtils.RATE_ALL == rate ? title : String.format("%s(%d)", title, number);
    }
}
