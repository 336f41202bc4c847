// Stand-in for the Youzan shop SDK: YouzanToken, the shop sign-in token and its cookie.
package com.youzan.sdk;

public class YouzanToken {
    private String accessToken, cookieKey, cookieValue;

    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String v) { accessToken = v; }
    public String getCookieKey() { return cookieKey; }
    public void setCookieKey(String v) { cookieKey = v; }
    public String getCookieValue() { return cookieValue; }
    public void setCookieValue(String v) { cookieValue = v; }
}
