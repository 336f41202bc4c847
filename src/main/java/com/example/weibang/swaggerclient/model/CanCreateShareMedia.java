/*
 * Gson model of one creatable share media kind. Its serialized names match the field names, and
 * because the field initializers run before parsing, a key missing from the reply keeps its empty
 * string, 0 or null default.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A kind of share media the user may create in an organisation.
 */
public class CanCreateShareMedia implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("name")
    private String name = "";
    @SerializedName("iconUrl")
    private String iconUrl = "";
    @SerializedName("iconBgColor")
    private String iconBgColor = "";
    @SerializedName("actionType")
    private String actionType = "";
    @SerializedName("shareMediaType")
    private Integer shareMediaType = 0;
    /**
     * urlDetail and actionInfo stay null when the reply omits them, so callers must check them
     * before reading.
     */
    @SerializedName("urlDetail")
    private UrlDetail urlDetail = null;
    @SerializedName("actionInfo")
    private CanCreateShareMediaActionInfo actionInfo = null;

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIconBgColor() {
        return iconBgColor;
    }

    public String getActionType() {
        return actionType;
    }

    public Integer getShareMediaType() {
        return shareMediaType;
    }

    public UrlDetail getUrlDetail() {
        return urlDetail;
    }

    public CanCreateShareMediaActionInfo getActionInfo() {
        return actionInfo;
    }
}
