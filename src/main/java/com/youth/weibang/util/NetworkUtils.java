/*
 * Reports the state of the active network through ConnectivityManager. Every query goes through
 * activeInfo, which yields null when either the service or an active network is missing. Each
 * method then maps that null to its own no-network value: false, -1, "NoNetwork" or an empty
 * string. The remaining methods are aliases of isNetworkAvailable, isWifiConnected or
 * getNetworkTypeName and return the same results.
 */
package com.youth.weibang.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {

    /**
     * Returns null both when no ConnectivityManager is available and when no network is active, so
     * callers need only one null check.
     */
    @SuppressWarnings("deprecation")
    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isDownloadAllowed(Context context) {
        return isNetworkAvailable(context);
    }

    /** 1 wifi, 0 移动网络, -1 无网络 */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        // The result is the platform's ConnectivityManager type constant, given only for a
        // connected network. An active network that is not connected also yields -1.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public static boolean isWifiConnected(Context context) {
        return getNetworkType(context) == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiAvailable(Context context) {
        return isWifiConnected(context);
    }

    public static boolean isWifi(Context context) {
        return isWifiConnected(context);
    }

    public static String getNetworkTypeName(Context context) {
        NetworkInfo info = activeInfo(context);
        // Unlike getNetworkType, this does not check isConnected, so an active network that is not
        // yet connected still reports its type name.
        return info != null ? info.getTypeName() : "NoNetwork";
    }

    public static String getNetTypeName(Context context) {
        return getNetworkTypeName(context);
    }

    public static String getSubtypeName(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null ? info.getSubtypeName() : "";
    }

    public static String getNetworkDetail(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null ? info.toString() : "NoNetwork";
    }
}
