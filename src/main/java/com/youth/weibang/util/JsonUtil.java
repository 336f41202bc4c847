/*
 * Reads typed values out of org.json objects and arrays without throwing: the getters fall back to
 * the caller's default when the container is null, the key is absent, or the value cannot be
 * converted, and failures to parse JSON text are handled the same way. Primitive overloads box
 * their default and delegate to a boxed overload that holds the real lookup. The overloads that
 * take a string parse it first and then hand the JSONObject to the object overload. The static
 * logErrors flag, false unless set, decides whether caught exceptions are printed; parseJsonArray
 * prints them regardless.
 */
package com.youth.weibang.util;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json工具类
 */
public class JsonUtil {

    // 为 true 时上报解析异常
    public static boolean logErrors;

    /**
     * A null document, missing key or non-numeric value gives 0.
     */
    public static int getInt(final JSONObject document, final String tag) {
        return getInt(document, tag, 0);
    }

    /**
     * Boxing the default makes the call resolve to the Integer overload, which does the lookup;
     * its Integer result is unboxed on return.
     */
    public static int getInt(final JSONObject document, final String tag, final int defaultValue) {
        return getInt(document, tag, Integer.valueOf(defaultValue));
    }

    public static long getLong(final JSONObject document, final String tag) {
        // The int literal 0 widens to long, so this reaches the long overload and then the Long
        // one.
        return getLong(document, tag, 0);
    }

    public static long getLong(final JSONObject document, final String tag, final long defaultValue) {
        return getLong(document, tag, Long.valueOf(defaultValue));
    }

    public static Long getLong(final JSONObject document, final String tag, final Long defaultValue) {
        if (document != null) {
            try {
                // has is true for a key mapped to JSON null; getLong then throws and the catch
                // falls through to the default.
                if (document.has(tag)) {
                    // Numbers and numeric strings are converted, so the string "42" gives 42L; a
                    // value that cannot be converted throws and yields the default.
                    return document.getLong(tag);
                }
            }
            catch (final JSONException e) {
                if (logErrors) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return defaultValue;
    }

    public static Integer getInt(final JSONObject document, final String tag, final Integer defaultValue) {
        if (document != null) {
            try {
                if (document.has(tag)) {
                    // This is an int conversion, so a decimal such as 2.9 comes back truncated to
                    // 2.
                    return document.getInt(tag);
                }
            }
            catch (final JSONException e) {
                if (logErrors) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return defaultValue;
    }

    public static double getDouble(final JSONObject json, final String tag) {
        // NaN as the default lets callers tell a missing or invalid value from a real number by
        // using Double.isNaN.
        return getDouble(json, tag, Double.NaN);
    }

    public static double getDouble(final JSONObject json, final String tag, final double def) {
        return getDouble(json, tag, Double.valueOf(def));
    }

    public static Double getDouble(final JSONObject document, final String tag, final Double defaultValue) {
        // Unlike the int, long and string getters, this one also returns the default for a tag
        // that StringUtils2.isBlank rejects.
        if (document != null && !StringUtils2.isBlank(tag)) {
            try {
                return document.has(tag) ? Double.valueOf(document.getDouble(tag)) : defaultValue;
            }
            catch (final JSONException e) {
                if (logErrors) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return defaultValue;
    }

    public static String getString(final String document, final String tag) {
        return getString(document, tag, "");
    }

    public static String getString(final String document, final String tag, final String defaultValue) {
        // A blank document skips parsing; otherwise the text is parsed again on every call, so
        // reading several keys from one string parses it once per key.
        if (StringUtils2.isBlank(document)) {
            return defaultValue;
        }
        try {
            return getString(new JSONObject(document), tag, defaultValue);
        }
        catch (final JSONException e) {
            if (logErrors) {
                ThrowableExtension.printStackTrace(e);
            }
            return defaultValue;
        }
    }

    public static String getString(final JSONObject document, final String tag) {
        return getString(document, tag, "");
    }

    public static String getString(final JSONObject document, final String tag, final String defaultValue) {
        if (document != null) {
            try {
                if (document.has(tag)) {
                    // getString converts non-string values to text, so the number 5 comes back as
                    // "5" rather than as the default.
                    return document.getString(tag);
                }
            }
            catch (final JSONException e) {
                if (logErrors) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return defaultValue;
    }

    public static String[] getStringArray(final String document, final String[] defaultValue) {
        try {
            // Malformed text throws here and returns defaultValue; each element is read as text,
            // so [1,true] gives {"1","true"}.
            final JSONArray jsonArray = new JSONArray(document);
            if (jsonArray != null) {
                final String[] string = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    string[i] = jsonArray.getString(i);
                }
                return string;
            }
        }
        catch (final JSONException e) {
            if (logErrors) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return defaultValue;
    }

    public static String[] getStringArray(final JSONObject document, final String tag) {
        // The default is null, so a missing key yields null rather than an empty array.
        return getStringArray(document, tag, null);
    }

    public static String[] getStringArray(final JSONObject document, final String tag, final String[] defaultValue) {
        if (document != null) {
            try {
                if (document.has(tag)) {
                    // A value under the key that is not an array throws, and the default is
                    // returned.
                    final JSONArray jsonArray = document.getJSONArray(tag);
                    if (jsonArray != null) {
                        final String[] string = new String[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            string[i] = jsonArray.getString(i);
                        }
                        return string;
                    }
                }
            }
            catch (final JSONException e) {
                if (logErrors) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return defaultValue;
    }

    public static JSONArray parseJsonArray(final String document) {
        // Empty or null text gives null without parsing; invalid JSON also gives null, and its
        // exception is printed whether or not logErrors is set.
        if (TextUtils.isEmpty(document)) {
            return null;
        }
        try {
            return new JSONArray(document);
        }
        catch (final JSONException e) {
            ThrowableExtension.printStackTrace(e);
            return null;
        }
    }

    public static JSONArray getJsonArray(final String document, final String tag) {
        return getJsonArray(document, tag, null);
    }

    public static JSONArray getJsonArray(final String document, final String tag, final JSONArray defaultValue) {
        if (StringUtils2.isBlank(document)) {
            return defaultValue;
        }
        try {
            // The text must be a JSON object holding the array under tag; a bare array string
            // fails to parse here and returns the default.
            JSONObject object = new JSONObject(document);
            return getJsonArray(object, tag, defaultValue);
        }
        catch (final JSONException e) {
            if (logErrors) {
                ThrowableExtension.printStackTrace(e);
            }
            return defaultValue;
        }
    }

    public static JSONArray getJsonArray(final JSONObject document, final String tag) {
        return getJsonArray(document, tag, null);
    }

    public static JSONArray getJsonArray(final JSONObject document, final String tag, final JSONArray defaultValue) {
        if (document != null) {
            try {
                if (document.has(tag)) {
                    // Throws when the value is not an array, which falls back to the default.
                    return document.getJSONArray(tag);
                }
            }
            catch (final JSONException e) {
                if (logErrors) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return defaultValue;
    }

    public static JSONObject parseJsonObject(final String document) {
        // Returns null for empty text or invalid JSON; text holding a JSON array is not an object
        // and also gives null.
        if (TextUtils.isEmpty(document)) {
            return null;
        }
        try {
            return new JSONObject(document);
        }
        catch (final JSONException e) {
            if (logErrors) {
                ThrowableExtension.printStackTrace(e);
            }
            return null;
        }
    }

    public static JSONObject getJsonObject(final JSONObject document, final String tag) {
        return getJsonObject(document, tag, null);
    }

    public static JSONObject getJsonObject(final JSONObject document, final String tag, final JSONObject defaultValue) {
        if (document != null) {
            try {
                if (document.has(tag)) {
                    return document.getJSONObject(tag);
                }
            }
            catch (final JSONException e) {
                if (logErrors) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return defaultValue;
    }

    public static JSONObject getJsonObject(final JSONArray document, final int index) {
        return getJsonObject(document, index, null);
    }

    public static JSONObject getJsonObject(final JSONArray document, final int index, final JSONObject defaultValue) {
        if (document != null) {
            try {
                // An empty array returns the default directly; for a non-empty array, an index out
                // of range or an element that is not an object throws and also falls back to the
                // default.
                if (document.length() <= 0) {
                    return defaultValue;
                }
                return document.getJSONObject(index);
            }
            catch (final JSONException e) {
                if (logErrors) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return defaultValue;
    }

    public static boolean getBoolean(final JSONObject document, final String tag) {
        return getBoolean(document, tag, false);
    }

    public static boolean getBoolean(final JSONObject document, final String tag, final Boolean defaultValue) {
        if (document != null) {
            try {
                if (document.has(tag)) {
                    // The strings "true" and "false" are accepted as well as real booleans; any
                    // other value throws and gives the default, which is unboxed on return.
                    return document.getBoolean(tag);
                }
            }
            catch (final JSONException e) {
                if (logErrors) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return defaultValue;
    }

    public static boolean getBooleanFromString(final JSONObject document, final String tag) {
        if (document != null) {
            try {
                if (document.has(tag)) {
                    // The value is read as text, so JSON true, the string "true", the number 1 and
                    // the string "1" all give true; 1.0 becomes "1.0" and gives false, as does a
                    // missing key.
                    String t = document.getString(tag);
                    return TextUtils.equals("true", t) || TextUtils.equals("1", t);
                }
            }
            catch (final JSONException e) {
                if (logErrors) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return false;
    }

    /**
     * This method and the ones below are alternate names that forward unchanged to the lookups
     * above.
     */
    public static JSONObject getJSONObject(final JSONObject document, final String tag) {
        return getJsonObject(document, tag);
    }

    public static JSONArray getJSONArray(final JSONObject document, final String tag) {
        return getJsonArray(document, tag);
    }

    public static JSONArray optJsonArray(final JSONObject document, final String tag) {
        // Behaves exactly like getJsonArray, returning null for a missing or non-array value.
        return getJsonArray(document, tag);
    }

    public static JSONObject getJSONObjectAt(final JSONArray document, final int index) {
        return getJsonObject(document, index);
    }

    public static JSONObject getJsonObjectAt(final JSONArray document, final int index) {
        return getJsonObject(document, index);
    }

    public static JSONObject getObjectAt(final JSONArray document, final int index) {
        return getJsonObject(document, index);
    }

    public static JSONObject toJsonObject(final String document) {
        return parseJsonObject(document);
    }

    public static int optInt(final JSONObject document, final String tag, final int defaultValue) {
        // Returns defaultValue for a null document, a missing key or a value that cannot be
        // converted to int.
        return getInt(document, tag, defaultValue);
    }

    public static long optLong(final JSONObject document, final String tag, final long defaultValue) {
        return getLong(document, tag, defaultValue);
    }

    public static String optString(final JSONObject document, final String tag, final String defaultValue) {
        return getString(document, tag, defaultValue);
    }
}
