/*
 * Turns counts and millisecond durations into short display strings. formatCount caps large
 * counts, and formatDuration splits a duration into days, hours, minutes and seconds, printing
 * from the largest non-zero unit downward.
 */
package com.youzan.sdk.hybrid.internal;

final class DurationFormatter {

    private static final int DAY_MILLIS = 24 * 60 * 60 * 1000;
    private static final int HOUR = 60 * 60 * 1000;
    private static final int MINUTE_MILLIS = 60 * 1000;
    private static final int SECOND = 1000;

    /**
     * Counts above 100 show as "100+", while 100 itself still shows as "100".
     */
    public static String formatCount(int count) {
        return count > 100 ? "100+" : String.valueOf(count);
    }

    /**
     * Integer division strips each larger unit in turn, so any remainder under a second is
     * dropped. For example, 3,723,000 ms gives 1 hour, 2 minutes and 3 seconds and uses the hour
     * form. Below the leading unit, zeros are still printed.
     */
    public static String formatDuration(long millis) {
        long days = millis / DAY_MILLIS;
        millis -= days * DAY_MILLIS;
        long hours = millis / HOUR;
        millis -= hours * HOUR;
        long minutes = millis / MINUTE_MILLIS;
        long seconds = (millis - minutes * MINUTE_MILLIS) / SECOND;

        String format;
        Object[] args;
        if (0 == days) {
            if (0 == hours) {
                if (0 == minutes) {
                    format = "%d秒";
                    args = new Object[]{seconds};
                } else {
                    format = "%d分%d秒";
                    args = new Object[]{minutes, seconds};
                }
            } else {
                format = "%d小时%d分%d秒";
                args = new Object[]{hours, minutes, seconds};
            }
        } else {
            format = "%d天%d小时%d分%d秒";
            args = new Object[]{days, hours, minutes, seconds};
        }
        return String.format(format, args);
    }
}
