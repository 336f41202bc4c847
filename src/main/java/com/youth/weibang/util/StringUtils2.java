/*
 * Provides null-tolerant string helpers: emptiness tests, null-to-empty conversions, lenient
 * number parsing with a fallback, a color span over a character range, date-time reformatting
 * through TimeUtils, phone-number grouping and character-class tests.
 */
package com.youth.weibang.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

/**
 * 字符串工具类
 */
public class StringUtils2 {

    /**
     * Pattern both chat-time formatters use to parse their input before TimeUtils formats it.
     */
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public static boolean isBlank(String s) {
        // Unlike isNullOrEmpty and isEmpty, whitespace-only text such as "  " counts as blank
        // here.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    /** 空串或文本 "null" */
    public static boolean isEmptyOrNullText(String s) {
        // Null returns true through isEmpty before trim runs. " NULL " also matches, since the
        // text is trimmed and compared ignoring case.
        return TextUtils.isEmpty(s) || "null".equalsIgnoreCase(s.trim());
    }

    public static boolean isTextEmpty(EditText edit) {
        // A null EditText counts as empty.
        return edit == null || isBlank(edit.getText().toString());
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String toStringOrEmpty(Object o) {
        return o == null ? "" : o.toString();
    }

    public static String removeWhitespace(String s) {
        return s == null ? "" : s.replaceAll("\\s", "");
    }

    public static Integer parseIntOrDefault(String s, int def) {
        try {
            // Null input throws inside the try and so yields def, as do non-numeric text and
            // values beyond int range; " 42 " gives 42.
            return Integer.valueOf(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static int toInt(Object o) {
        // Any object is parsed through its toString, so 7L gives 7, while 3.5 gives 0 because
        // "3.5" is not an int.
        return o == null ? 0 : parseIntOrDefault(o.toString(), 0);
    }

    public static double parseDoubleOrZero(String s) {
        try {
            // Null and unparseable text yield 0, which is the same result as parsing "0".
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** 把 [start, end) 的文字标成 color 色 */
    public static CharSequence highlight(String text, int color, int start, int end) {
        SpannableString span = new SpannableString(nullToEmpty(text));
        // An empty or out-of-range span leaves the text unstyled rather than throwing. For
        // "hello", (1, 3) colors "el", while (3, 3) and (2, 9) apply nothing.
        if (start >= 0 && start < end && end <= span.length()) {
            span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** yyyy-MM-dd HH:mm:ss 转为短时间(当天 HH:mm) */
    public static String formatShortTime(String dateTime) {
        return TimeUtils.formatShortTime(TimeUtils.parseDateTime(dateTime, DATE_TIME));
    }

    /** yyyy-MM-dd HH:mm:ss 转为会话相对时间 */
    public static String formatChatTime(String dateTime) {
        return TimeUtils.formatRelativeDateTime(TimeUtils.parseDateTime(dateTime, DATE_TIME));
    }

    /** 手机号分段显示: 138 1234 5678 */
    public static String formatPhoneNumber(String phone) {
        String p = removeWhitespace(phone);
        // Text of three characters or fewer, or text with any non-digit such as a leading "+",
        // comes back with only its whitespace removed.
        if (p.length() <= 3 || !TextUtils.isDigitsOnly(p)) {
            return p;
        }
        StringBuilder sb = new StringBuilder(p.substring(0, 3));
        // Keeps the first three digits, then adds groups of four, with the last group shorter when
        // needed. "13812345678" gives "138 1234 5678", and "1381234" gives "138 1234".
        for (int i = 3; i < p.length(); i += 4) {
            sb.append(' ').append(p.substring(i, Math.min(i + 4, p.length())));
        }
        return sb.toString();
    }

    public static String formatWithSpaces(String phone) {
        return formatPhoneNumber(phone);
    }

    public static int countNonAlphanumeric(String s) {
        int n = 0;
        for (int i = 0; s != null && i < s.length(); i++) {
            char c = s.charAt(i);
            // Only ASCII letters and digits are left uncounted, so spaces, punctuation and every
            // non-ASCII character, Chinese included, are counted: "ab,中" gives 2.
            if (!(c < 128 && Character.isLetterOrDigit(c))) {
                n++;
            }
        }
        return n;
    }

    public static boolean containsChinese(String s) {
        for (int i = 0; s != null && i < s.length(); i++) {
            if (Character.UnicodeScript.of(s.charAt(i)) == Character.UnicodeScript.HAN) {
                return true;
            }
        }
        return false;
    }
}
