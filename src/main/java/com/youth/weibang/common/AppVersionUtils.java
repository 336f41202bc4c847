/*
 * Static helpers that read this app's own package info and ActivityManager's list of running
 * processes. The version lookups fall back to 0 or "" when the package can't be found. The process
 * checks match an entry either by a name equal to the package name or by the current pid. The
 * methods after getCurrentProcessName are aliases of these.
 */
package com.youth.weibang.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

/**
 * APP版本工具类
 */
public class AppVersionUtils {
    public static final String TAG = "c";

    /**
     * 返回软件版本号（int）
     * @param context 上下文
     * @return 返回版本号
     */
    public static int getVersionCode(Context context) {

        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // 0 is returned when the lookup threw NameNotFoundException.
        return packageInfo != null ? packageInfo.versionCode : 0;
    }

    /**
     * 返回软件版本名称
     * @param context 上下文
     * @return 返回版本名称
     */
    public static String getVersionName(Context context) {

        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // An empty string is returned when the lookup failed.
        return packageInfo != null ? packageInfo.versionName : "";
    }

    /**
     * Looks only at the first process named after the package. Returns true only when its
     * importance is exactly IMPORTANCE_BACKGROUND, so other low levels, or no matching process at
     * all, give false.
     */
    public static boolean isAppInBackground( Context context ) {
        ActivityManager am = (ActivityManager) context.getSystemService( Context.ACTIVITY_SERVICE );
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        for( ActivityManager.RunningAppProcessInfo appProcess : procInfos ) {
            if( TextUtils.equals( appProcess.processName, context.getPackageName() ) ) {
                if( appProcess.importance ==
                        ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND ) {
                    AppLogger.i("AppVersion", "isBackground true");
                    return true;
                }
                AppLogger.i("AppVersion", "isBackground false");
                break;
            }
        }
        return false;
    }

    /**
     * 检测应用是否处于前台状态
     * @param context 上下文
     * @return 是前台返回true，否则返回false
     */
    public static boolean isAppForeground(Context context) {
        // A null process list gives false. Only importance exactly IMPORTANCE_FOREGROUND counts,
        // so a merely visible app is reported as not in the foreground, and isAppInBackground can
        // also be false for that same state.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        String packageName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (TextUtils.equals(appProcess.processName, packageName) &&
                    appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }


    /**
     * 获取当前进程名
     * @param context 上下文
     * @return 进程名
     */
    public static String getCurrentProcessName(Context context) {
        // Matches the entry by this process's pid and returns "" if it is not listed.
        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return "";
    }

    /**
     * From here down, each method only forwards to one of the methods above.
     */
    public static int getAppVersion(Context context) {
        return getVersionCode(context);
    }

    public static int getAppVersionCode(Context context) {
        return getVersionCode(context);
    }

    public static String getProcessName(Context context) {
        return getCurrentProcessName(context);
    }

    public static boolean isForeground(Context context) {
        return isAppForeground(context);
    }

    public static boolean isAppInForeground(Context context) {
        return isAppForeground(context);
    }

    public static boolean isBackground(Context context) {
        return isAppInBackground(context);
    }

    /**
     * Returns the negation of isAppInBackground, so it is true whenever the process is not at
     * exactly background importance, including when it isn't listed.
     */
    public static boolean isAppUpToDate(Context context) {
        return !isAppInBackground(context);
    }
}
