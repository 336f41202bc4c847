/*
 * Holds one icon entry with key, cnName, iconUrl and showUrl, all read-only after Gson fills them.
 * Any key missing from the JSON leaves that field an empty string, so iconUrl and showUrl can both
 * be empty.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A topic icon.
 */
public class ResDataICONIOSGetMapIcon1 implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("key")
    private String key = "";
    @SerializedName("cnName")
    private String cnName = "";
    @SerializedName("iconUrl")
    private String iconUrl = "";
    @SerializedName("showUrl")
    private String showUrl = "";

    public String getKey() {
        return key;
    }

    public String getCnName() {
        return cnName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getShowUrl() {
        return showUrl;
    }
}
