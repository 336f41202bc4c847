package com.youth.weibang.util;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.common.AppLogger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * 获取系统时间戳（时间毫秒数）
     */
    public static long getCurrentTimeMillis(){
        return System.currentTimeMillis();
    }

    /**
     * 解析日期时间
     *
     * @param dateString dateString
     * @param pattern pattern 为空则为默认
     * @return millisecond
     */
    public static long parseDateTime(String dateString, String pattern) {
        // Returns 0 when the string is blank or cannot be parsed with the pattern, so callers
        // cannot tell a failed parse from the epoch.
        long time = 0;
        try {
            if (!StringUtils2.isBlank(dateString)) {
                // A null or empty pattern falls back to "yyyy-MM-dd HH:mm:ss", the same default
                // the formatters use.
                String p = TextUtils.isEmpty(pattern) ? "yyyy-MM-dd HH:mm:ss" : pattern;
                // A new SimpleDateFormat is built on each call because the class is not
                // thread-safe; the device's default locale and time zone apply.
                SimpleDateFormat sdf = new SimpleDateFormat(p, Locale.getDefault());
                Date date = sdf.parse(dateString);
                time = date.getTime();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return time;
    }

    /**
     * 格式化日期时间，输出结果为yyyy-MM-dd HH:mm:ss格式
     *
     * @param millisecond 时间毫秒数
     * @return String
     */
    public static String formatDateTime(long millisecond) {
        String s = "";
        // Zero and negative values give an empty string, not a 1970 date.
        // formatDateTimeWithPattern has no such guard and formats any value.
        if (millisecond > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            s = sdf.format(new Date(millisecond));
        }

        return s;
    }

    /**
     * 格式化日期时间，输出结果为指定格式
     * <p>格式参考表</p>
     * 注：格式字符串中，如果包含一些用单引号包括起来（’）的字符，则对于解析来说，则忽略这些字符，
     * 而在格式化日期时则按照其字面意思生成文本。格式化日期时，若要在输出中生成单引号（’），
     * 请使用两个相邻单引号（’’）。
     * <pre>
     *    ----------------------------------------------------------
     *    |   字母      日期或时间元素     表示     示例             |
     *    | ---       -------------   -----     ---              -|
     *      G         Era 标志符      Text      AD               |
     *    | y         年              Year      1996; 96         |
     *    | M         年中的月份      Month     July; Jul; 07    |
     *    | w         年中的周数      Number    27               |
     *    | W         月份中的周数    Number    2                |
     *    | D         年中的天数      Number    189              |
     *    | d         月份中的天数    Number    10               |
     *    | F         月份中的星期    Number    2                |
     *    | E         星期中的天数    Text      Tuesday; Tue     |
     *    | a         Am/pm 标记      Text      PM               |
     *    | H         一天中的小时数（0-23）	 Number    0                |
     *    | k         一天中的小时数（1-24）  Number	   24               |
     *    | K         am/pm中的小时数（0-11） Number    0                |
     *    | h         am/pm中的小时数（1-12） Number	   12               |
     *    | m         小时中的分钟数          Number    30               |
     *    | s         分钟中的秒数            Number    55               |
     *    | S         毫秒数           	    Number    978              |
     *    | z         时区             	    General time zone       |
     *    |                                   GMT+8:00; CST    |
     *    | Z         时区                Text        GMT+8:00; +0800  |
     *    | '         -                   Delimiter                    |
     *    |                                                        |
     *    ----------------------------------------------------------
     * </pre>
     *
     * @param millisecond 时间毫秒数
     * @param pattern     格式，参考SimpleDateFormat的用法，传入空或空串将置为yyyy-MM-dd HH:mm:ss
     * @return String
     */
    public static String formatDateTimeWithPattern(long millisecond, String pattern) {
        // Same default pattern as parseDateTime, so formatting here and parsing there with the
        // same pattern round-trips.
        String p = TextUtils.isEmpty(pattern) ? "yyyy-MM-dd HH:mm:ss" : pattern;
        SimpleDateFormat sdf = new SimpleDateFormat(p, Locale.getDefault());
        return sdf.format(new Date(millisecond));
    }

    /**
     * 格式化日期时间，输出结果为指定格式
     * <p>格式参考表</p>
     * 注：格式字符串中，如果包含一些用单引号包括起来（’）的字符，则对于解析来说，则忽略这些字符，
     * 而在格式化日期时则按照其字面意思生成文本。格式化日期时，若要在输出中生成单引号（’），
     * 请使用两个相邻单引号（’’）。
     * <pre>
     *    ----------------------------------------------------------
     *    |   字母      日期或时间元素     表示     示例             |
     *    | ---       -------------   -----     ---              -|
     *      G         Era 标志符      Text      AD               |
     *    | y         年              Year      1996; 96         |
     *    | M         年中的月份      Month     July; Jul; 07    |
     *    | w         年中的周数      Number    27               |
     *    | W         月份中的周数    Number    2                |
     *    | D         年中的天数      Number    189              |
     *    | d         月份中的天数    Number    10               |
     *    | F         月份中的星期    Number    2                |
     *    | E         星期中的天数    Text      Tuesday; Tue     |
     *    | a         Am/pm 标记      Text      PM               |
     *    | H         一天中的小时数（0-23）	 Number    0                |
     *    | k         一天中的小时数（1-24）  Number	   24               |
     *    | K         am/pm 中的小时数（0-11） Number    0                |
     *    | h         am/pm 中的小时数（1-12） Number	   12               |
     *    | m         小时中的分钟数          Number    30               |
     *    | s         分钟中的秒数            Number    55               |
     *    | S         毫秒数           	    Number    978              |
     *    | z         时区             	    General time zone       |
     *    |                                   GMT+8:00; CST    |
     *    | Z         时区                Text        GMT+8:00; +0800  |
     *    | '         -                   Delimiter                    |
     *    |                                                        |
     *    ----------------------------------------------------------
     * </pre>
     *
     * @param pattern 格式，参考SimpleDateFormat的用法，传入空或空串将置为yyyy-MM-dd HH:mm:ss
     * @return String
     */
    public static String formatNowWithPattern(String pattern) {
        long millisecond = getCurrentTimeMillis();
        return formatDateTimeWithPattern(millisecond, pattern);
    }

    /**
     * 解析日期时间，输出结果为指定格式
     * <p>格式参考表</p>
     * 注：格式字符串中，如果包含一些用单引号包括起来（’）的字符，则对于解析来说，则忽略这些字符，
     * 而在格式化日期时则按照其字面意思生成文本。格式化日期时，若要在输出中生成单引号（’），
     * 请使用两个相邻单引号（’’）。
     * <pre>
     *    ----------------------------------------------------------
     *    |   字母      日期或时间元素     表示     示例             |
     *    | ---       -------------   -----     ---              -|
     *      G         Era 标志符      Text      AD               |
     *    | y         年              Year      1996; 96         |
     *    | M         年中的月份      Month     July; Jul; 07    |
     *    | w         年中的周数      Number    27               |
     *    | W         月份中的周数    Number    2                |
     *    | D         年中的天数      Number    189              |
     *    | d         月份中的天数    Number    10               |
     *    | F         月份中的星期    Number    2                |
     *    | E         星期中的天数    Text      Tuesday; Tue     |
     *    | a         Am/pm 标记      Text      PM               |
     *    | H         一天中的小时数（0-23）	 Number    0                |
     *    | k         一天中的小时数（1-24）  Number	   24               |
     *    | K         am/pm 中的小时数（0-11） Number    0                |
     *    | h         am/pm 中的小时数（1-12） Number	   12               |
     *    | m         小时中的分钟数          Number    30               |
     *    | s         分钟中的秒数            Number    55               |
     *    | S         毫秒数           	    Number    978              |
     *    | z         时区             	    General time zone       |
     *    |                                   GMT+8:00; CST    |
     *    | Z         时区                Text        GMT+8:00; +0800  |
     *    | '         -                   Delimiter                    |
     *    |                                                        |
     *    ----------------------------------------------------------
     * </pre>
     *
     * @param pattern 格式，参考SimpleDateFormat的用法，传入空或空串将置为yyyy-MM-dd HH:mm:ss
     * @return millisecond
     */
    public static long parseNowWithPattern(String pattern) {
        // Formats now and parses it back, dropping every field the pattern omits. With
        // "yyyy-MM-dd" this yields local midnight of today, e.g. 10:30 becomes 00:00.
        String dateString = formatNowWithPattern(pattern);
        return parseDateTime(dateString, pattern);
    }

    /**
     * 格式化日期时间，输出结果为yyyy-MM-dd HH:mm:ss格式
     *
     * @return String
     */
    public static String formatNowDateTime() {
        long millisecond = getCurrentTimeMillis();
        return formatDateTimeWithPattern(millisecond, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 是否与今天是同一天
     *
     * @param millisecond
     * @return boolean
     */
    public static boolean isSameDay(long millisecond) {
        // Compares dates as local-calendar strings, so a time from yesterday at 23:59 is a
        // different day even if only a minute earlier.
        String otherString = formatDateTimeWithPattern(millisecond, "yyyy-MM-dd");
        String todayString = formatDateTimeWithPattern(getCurrentTimeMillis(), "yyyy-MM-dd");
        // Logs on every call, and the relative formatters call this often.
        AppLogger.log("TimeUtils", "otherString = " + otherString + ", todayString = " + todayString);
        if (TextUtils.equals(otherString, todayString)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否与当前是同一月
     *
     * @param millisecond
     * @return boolean
     */
    public static boolean isSameMonth(long millisecond) {
        // Comparing "yyyy-MM" strings includes the year, so the same month in another year does
        // not match.
        String otherString = formatDateTimeWithPattern(millisecond, "yyyy-MM");
        String todayString = formatDateTimeWithPattern(getCurrentTimeMillis(), "yyyy-MM");
        if (TextUtils.equals(otherString, todayString)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否与当前是同一年
     *
     * @param millisecond
     * @return boolean
     */
    public static boolean isSameYear(long millisecond) {
        String otherString = formatDateTimeWithPattern(millisecond, "yyyy");
        String todayString = formatDateTimeWithPattern(getCurrentTimeMillis(), "yyyy");
        if (TextUtils.equals(otherString, todayString)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 将时间转化为互动圈相对显示时间 往年：2015年01月01日 14:17 当年内：02月02日 14:17 当天：14:17
     *
     * @param time
     * @return String
     */
    public static String formatRelativeDateTime(long time) {
        // Only exactly 0 is treated as "no time"; negative values are still formatted.
        if (0 == time) {
            return "";
        }

        String formatStr = "";
        // The year is checked first; a same-day time is always in the same year, so the nested day
        // check is enough. Example: today gives "14:17", earlier this year "02月02日 14:17", another
        // year "2015年01月01日 14:17".
        if (isSameYear(time)) {
            if (isSameDay(time)) {
                formatStr = "HH:mm";
            } else {
                formatStr = "MM月dd日 HH:mm";
            }
        } else {
            formatStr = "yyyy年MM月dd日 HH:mm";
        }

        return formatDateTimeWithPattern(time, formatStr);
    }

    /**
     * 将时间转化为互动圈相对显示时间 往年：2015年01月01日 当年内：02月02日 当天：14:17
     *
     * @param time
     * @return String
     */
    public static String formatRelativeDate(long time) {
        if (0 == time) {
            return "";
        }

        String formatStr = "";
        // Same branching as formatRelativeDateTime, but only today's entries keep a time of day.
        if (isSameYear(time)) {
            if (isSameDay(time)) {
                formatStr = "HH:mm";
            } else {
                formatStr = "MM月dd日";
            }
        } else {
            formatStr = "yyyy年MM月dd日";
        }

        return formatDateTimeWithPattern(time, formatStr);
    }

    /**
     * 将时间转化为短时间日期(与当前时间判断)
     *
     * eg. 1990-10-10 12:30
     *     10-10 12:30
     *
     * @param dateTimeMillis dateTimeMillis
     * @return String
     */
    public static String formatShortDateTime(long dateTimeMillis) {
        if (0 == dateTimeMillis) {
            return "";
        }

        String formatStr;
        // The result has no same-day branch, so today still shows as "MM-dd HH:mm".
        if (isSameYear(dateTimeMillis)) {
            formatStr = "MM-dd HH:mm";
        } else {
            formatStr = "yyyy-MM-dd HH:mm";
        }

        return formatDateTimeWithPattern(dateTimeMillis, formatStr);
    }

    /**
     * 将时间转化为短时间日期(格式化为相对时间)
     *
     * eg. 14:30 - 当天
     *     03月08日 15:30 - 非当天
     *
     * @param dateTimeMillis dateTimeMillis
     * @return String
     */
    public static String formatShortTime(long dateTimeMillis) {
        if (0 == dateTimeMillis) {
            return "";
        }

        // The default omits the year, so dates from other years look the same as dates this year.
        String formatStr = "MM月dd日 HH:mm";
        if (isSameDay(dateTimeMillis)) {
            formatStr = "HH:mm";
        }

        return formatDateTimeWithPattern(dateTimeMillis, formatStr);
    }

    /**
     * 格式化持续时间的显示
     *
     * @param time 时间毫秒数
     */
    public static String formatDuration(long time) {

        // Values from 1 to 999 ms fall through and show as "0秒"; negative values give negative
        // parts.
        if (time == 0) {
            return "0秒";
        }

        // 计算秒数
        long seconds = time / 1000;
        // Example: 3725000 ms is 3725 s, which gives h=1, m=2, s=5 and "1时2分5秒". With no hours,
        // zero minutes are left out, so 65000 ms gives "1分5秒" and 5000 ms gives "5秒".
        long h = seconds / 3600;
        seconds -= 3600 * h;
        long m = seconds / 60;
        seconds -= 60 * m;

        return h !=0 ? h + "时" + m + "分" + seconds + "秒" : (m == 0 ? "" : m + "分") + seconds + "秒";
    }

    public static String formatTime(Long time) {
        return formatRelativeDateTime(time == null ? 0 : time);
    }
}
