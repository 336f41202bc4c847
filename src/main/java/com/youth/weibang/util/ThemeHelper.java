/*
 * Passes the context straight to LoginHelper and returns the style id it picks.
 */
package com.youth.weibang.util;

import android.content.Context;

/**
 * 当前主题(见 LoginHelper.getDefaultLoginThemeStyle)
 */
public class ThemeHelper {

    public static int getThemeStyle(Context context) {
        return LoginHelper.getDefaultLoginThemeStyle(context);
    }
}
