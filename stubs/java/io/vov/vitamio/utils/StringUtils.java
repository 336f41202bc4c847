// Stand-in for Vitamio: StringUtils, millisecond times shown as [hh:]mm:ss.
package io.vov.vitamio.utils;

import java.util.Locale;

public class StringUtils {
    public static String generateTime(long ms) {
        long s = Math.max(0, ms) / 1000, h = s / 3600, m = s / 60 % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s % 60) : String.format(Locale.US, "%02d:%02d", m, s % 60);
    }

    public static String getChapterTime(long ms) {
        return generateTime(ms);
    }
}
