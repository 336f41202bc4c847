/*
 * Null-tolerant getters over ContentValues. A null map or missing key gives "" for strings, 0 or a
 * given default for numbers, and false for booleans. Several methods are aliases that delegate to
 * the same getter.
 */
package com.youth.weibang.util;

import android.content.ContentValues;

/**
 * ContentValues 取值, 缺少的键或空对象取默认值
 */
public class ContentValuesUtil {

    public static String getStringValue(ContentValues values, String key) {
        String s = values != null ? values.getAsString(key) : null;
        return s != null ? s : "";
    }

    public static String getString(ContentValues values, String key) {
        return getStringValue(values, key);
    }

    public static int getIntValue(ContentValues values, String key, int def) {
        // The catch makes any exception thrown while reading or converting the value return def as
        // well.
        try {
            Integer v = values != null ? values.getAsInteger(key) : null;
            return v != null ? v : def;
        } catch (Exception e) {
            return def;
        }
    }

    public static Integer getIntegerValue(ContentValues values, String key) {
        return getIntValue(values, key, 0);
    }

    public static int getInt(ContentValues values, String key) {
        return getIntValue(values, key, 0);
    }

    public static boolean getBooleanValue(ContentValues values, String key) {
        // A missing key or a value that does not convert gives false, so a stored false and an
        // absent key cannot be told apart.
        Boolean v = values != null ? values.getAsBoolean(key) : null;
        return v != null && v;
    }

    public static double getDoubleValue(ContentValues values, String key) {
        Double v = values != null ? values.getAsDouble(key) : null;
        return v != null ? v : 0;
    }
}
