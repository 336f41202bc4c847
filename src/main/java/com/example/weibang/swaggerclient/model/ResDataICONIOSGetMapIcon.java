/*
 * Holds one icon entry with an enName, a cnName and an iconUrl, each an empty string until Gson or
 * a setter fills it. Unlike ResDataICONIOSGetMapIcon1, every field here has a setter, so an entry
 * can be built or edited in code as well as parsed.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A map service icon.
 */
public class ResDataICONIOSGetMapIcon implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("enName")
    private String enName = "";
    @SerializedName("cnName")
    private String cnName = "";
    @SerializedName("iconUrl")
    private String iconUrl = "";

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
