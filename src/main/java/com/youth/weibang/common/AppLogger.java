package com.youth.weibang.common;

import android.util.Log;

import com.youth.weibang.AppContext;

/**
 * 根据AppContext中的日志开关决定是否打印日志
 */

public class AppLogger {
    public static void i(String tag, String msg) {
        // Logging is skipped whenever AppContext.logDisabled is set.
        if (AppContext.logDisabled) return;
        Log.i(tag, msg);
    }

}
