/*
 * Holds three strings from the reply: an access token and a cookieKey and cookieValue pair. Each
 * is read from its own key and left as an empty string when that key is missing, and nothing here
 * checks that the two cookie fields arrive together.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Youzan shop login token of the user.
 */
public class ResDataGetYouZanAccessToken implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("accessToken")
    private String accessToken = "";
    @SerializedName("cookieKey")
    private String cookieKey = "";
    @SerializedName("cookieValue")
    private String cookieValue = "";

    public String getAccessToken() {
        return accessToken;
    }

    public String getCookieKey() {
        return cookieKey;
    }

    public String getCookieValue() {
        return cookieValue;
    }
}
