/*
 * Gson model holding a single entry of three strings, key, value and action, each read from the
 * key of the same name. Each defaults to an empty string when absent.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A key and its shown value.
 */
public class HashTable implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("key")
    private String key = "";
    @SerializedName("value")
    private String value = "";
    @SerializedName("action")
    private String action = "";

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getAction() {
        return action;
    }
}
