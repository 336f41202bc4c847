// Stand-in for the Youzan shop SDK: YouzanSDK, keeps the client id and debug switch; logout drops the shop cookie.
package com.youzan.sdk;

import android.content.Context;

public class YouzanSDK {
    static boolean debug;
    static String clientId;

    public static void init(Context context, String id) { clientId = id; }
    public static void isDebug(boolean on) { debug = on; }
    public static void userLogout(Context context) { Utils.sync(context, null); }
}
