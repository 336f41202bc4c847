/*
 * Holds one string read from sapiBaseUrl. It stays an empty string when the key is absent, so
 * callers check for that before building requests on it.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The base URL the client should use.
 */
public class ResDataDispatchSapi implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("sapiBaseUrl")
    private String sapiBaseUrl = "";

    public String getSapiBaseUrl() {
        return sapiBaseUrl;
    }
}
