/*
 * Stores the logged-in user's uid in the private "login_config" shared preferences, opened from
 * the application context on first use.
 */
package com.youth.weibang.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 登录配置文件: 记录当前登录用户的 uid
 */
public class LoginConfig {

    private static final String FILE = "login_config";

    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void setUid(Context context, String uid) {
        if (prefs == null) {
            init(context);
        }
        // A null uid is stored as an empty string, and apply writes to disk asynchronously.
        prefs.edit().putString("uid", uid == null ? "" : uid).apply();
    }
}
