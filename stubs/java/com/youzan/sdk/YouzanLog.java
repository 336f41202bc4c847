// Stand-in for the Youzan shop SDK: YouzanLog.
package com.youzan.sdk;

import android.util.Log;

public class YouzanLog {
    private static final String TAG = "YouzanSDK";

    public static void e(String message) { Log.e(TAG, String.valueOf(message)); }
    public static void i(String message) { if (YouzanSDK.debug) Log.i(TAG, String.valueOf(message)); }
}
