/*
 * Static wrappers around android.util.Log that return early when AppContext.logDisabled is true.
 * The flag is read on every call, so changing it takes effect immediately. debug, log and logError
 * just forward to d, i and e.
 */
package com.youth.weibang.common;

import android.util.Log;

import com.youth.weibang.AppContext;

/**
 * 根据AppContext中的日志开关决定是否打印日志
 */

public class AppLogger {
    public static void i(String tag, String msg) {
        if (AppContext.logDisabled) return;
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (AppContext.logDisabled) return;
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        i(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (AppContext.logDisabled) return;
        Log.e(tag, msg);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }
}
