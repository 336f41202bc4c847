// Stand-in for the Youzan shop SDK: Preference, the cached shop basics (kept in SharedPreferences).
package com.youzan.sdk.tool;

import android.content.Context;
import android.content.SharedPreferences;

public class Preference {
    private static SharedPreferences prefs;

    public static void renew(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("youzan_sdk_shop", Context.MODE_PRIVATE);
    }

    private static String get(String key) { return prefs == null ? null : prefs.getString(key, null); }

    private static void put(String key, String value) { if (prefs != null) prefs.edit().putString(key, value).apply(); }

    public static class Shop {
        public static void clear(Context context) { renew(context); prefs.edit().clear().apply(); }
        public static boolean isValid(String kdtId) { return kdtId != null && kdtId.length() > 0 && kdtId.equals(getSid()); }
        public static String getSid() { return get("sid"); }
        public static void setSid(String v) { put("sid", v); }
        public static String getShopName() { return get("name"); }
        public static void setShopName(String v) { put("name", v); }
        public static String getShopLogo() { return get("logo"); }
        public static void setShopLogo(String v) { put("logo", v); }
        public static String getShopUrl() { return get("url"); }
        public static void setShopUrl(String v) { put("url", v); }
        public static String getShopCertType() { return get("cert_type"); }
        public static void setShopCertType(String v) { put("cert_type", v); }
    }
}
