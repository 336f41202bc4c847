/*
 * Reads display size and density from the context's DisplayMetrics, the status bar height from the
 * platform dimension resource, and the screen state from PowerManager. wakeUpScreen turns the
 * screen on briefly with a self-releasing wake lock, and isForeground delegates to
 * AppVersionUtils.
 */
package com.youth.weibang.util;

import android.content.Context;
import android.os.PowerManager;

import com.youth.weibang.common.AppVersionUtils;

/**
 * 屏幕尺寸与亮屏状态
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static float getScreenDensity(Context context) {
        return getDensity(context);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such resource, so the height then falls
        // back to 0 instead of failing on the lookup.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as the screen being off.
        return pm != null && pm.isInteractive();
    }

    public static boolean isScreenInteractive(Context context) {
        return isScreenOn(context);
    }

    /**
     * 点亮屏幕 3 秒
     */
    @SuppressWarnings("deprecation")
    public static void wakeUpScreen(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm == null) {
            return;
        }
        // ACQUIRE_CAUSES_WAKEUP makes acquiring the lock turn the screen on, rather than only
        // keeping an already-lit screen on.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "weibang:wakeup");
        // The timeout makes the lock release itself after 3000 ms, so no release call follows.
        wl.acquire(3000);
    }

    public static boolean isForeground(Context context) {
        return AppVersionUtils.isAppForeground(context);
    }
}
