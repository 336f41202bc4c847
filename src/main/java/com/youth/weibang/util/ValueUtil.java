/*
 * Provides null-tolerant conversions: null objects become "", null Integers become 0, and blank
 * checks defer to StringUtils2.isBlank.
 */
package com.youth.weibang.util;

/**
 * 空值的安全取值
 */
public class ValueUtil {

    public static String toStringSafe(Object o) {
        return o == null ? "" : o.toString();
    }

    public static int nullToZero(Integer v) {
        return v == null ? 0 : v;
    }

    public static boolean isBlank(String s) {
        return StringUtils2.isBlank(s);
    }
}
