// Stand-in for the Youzan shop SDK: Utils (shop cookie sync, host check, network check, clipboard, request ids).
package com.youzan.sdk;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.CookieManager;

import java.util.concurrent.atomic.AtomicInteger;

public class Utils {
    private static final String COOKIE_URL = "https://youzan.com";
    private static final AtomicInteger requestIds = new AtomicInteger(0x5a00);
    private static String cookieKey;

    public static void sync(Context context, YouzanToken token) {
        CookieManager cm = CookieManager.getInstance();
        if (cookieKey != null) cm.setCookie(COOKIE_URL, cookieKey + "=; Max-Age=0; Domain=.youzan.com; Path=/");
        cookieKey = null;
        if (token == null || token.getCookieKey() == null || token.getCookieKey().length() == 0) return;
        cookieKey = token.getCookieKey();
        cm.setCookie(COOKIE_URL, cookieKey + "=" + token.getCookieValue() + "; Domain=.youzan.com; Path=/");
    }

    public static boolean isYouzanHost(String host) {
        return host != null && (host.equals("youzan.com") || host.endsWith(".youzan.com"));
    }

    public static boolean isNetworkConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isTokenInactive(String message) {
        String m = message == null ? "" : message.toLowerCase();
        return m.contains("token") && (m.contains("expire") || m.contains("invalid") || m.contains("inactive"));
    }

    public static void copyText(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    public static int generateRequestId() {
        return requestIds.getAndIncrement() & 0xffff;
    }
}
