/*
 * Static helpers that read and write single typed values in a private SharedPreferences file
 * chosen by name, with each call looking the file up again through prefs.
 */
package com.youth.weibang.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按文件名读写 SharedPreferences
 */
public class ViewUtils {

    private static SharedPreferences prefs(Context ctx, String name) {
        // MODE_PRIVATE keeps the file readable and writable only by this app.
        return ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean putFloat(Context ctx, String name, String key, float value) {
        // commit writes synchronously and returns whether the write succeeded, so each put blocks
        // the calling thread until the value is stored.
        return prefs(ctx, name).edit().putFloat(key, value).commit();
    }

    public static float getFloat(Context ctx, String name, String key, float defValue) {
        // Returns defValue when the key is absent; SharedPreferences throws ClassCastException if
        // the key holds a value of another type.
        return prefs(ctx, name).getFloat(key, defValue);
    }

    public static boolean putInt(Context ctx, String name, String key, int value) {
        return prefs(ctx, name).edit().putInt(key, value).commit();
    }

    public static int getInt(Context ctx, String name, String key, int defValue) {
        return prefs(ctx, name).getInt(key, defValue);
    }

    public static boolean putLong(Context ctx, String name, String key, long value) {
        return prefs(ctx, name).edit().putLong(key, value).commit();
    }

    public static long getLong(Context ctx, String name, String key, long defValue) {
        return prefs(ctx, name).getLong(key, defValue);
    }

    public static boolean putString(Context ctx, String name, String key, String value) {
        // Passing null as value removes the key, so a later getString returns defValue.
        return prefs(ctx, name).edit().putString(key, value).commit();
    }

    public static String getString(Context ctx, String name, String key, String defValue) {
        return prefs(ctx, name).getString(key, defValue);
    }

    public static boolean putBoolean(Context ctx, String name, String key, boolean value) {
        return prefs(ctx, name).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context ctx, String name, String key, boolean defValue) {
        return prefs(ctx, name).getBoolean(key, defValue);
    }
}
