// Stand-in for Sina Weibo SDK: Oauth2AccessToken, a sign-in token valid until its expiry time.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String uid = "", token = "", refreshToken = "";
    private long expiresTime;

    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        Oauth2AccessToken t = new Oauth2AccessToken();
        if (values == null) return t;
        t.uid = values.getString("uid", "");
        t.token = values.getString("access_token", "");
        t.refreshToken = values.getString("refresh_token", "");
        try {
            String in = values.getString("expires_in");
            if (!TextUtils.isEmpty(in)) t.expiresTime = System.currentTimeMillis() + Long.parseLong(in) * 1000L;
        } catch (NumberFormatException e) {
            t.expiresTime = 0;
        }
        return t;
    }

    public boolean isSessionValid() { return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getRefreshToken() { return refreshToken; }
    public long getExpiresTime() { return expiresTime; }
    public void setExpiresTime(long t) { expiresTime = t; }
}
