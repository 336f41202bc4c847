/*
 * Read-only Gson model of four strings: a shown name, an icon, a background colour and an action.
 * Each one defaults to an empty string when its key is absent.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A kind of notice the user may create.
 */
public class CreateOrgNoticeItem implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("name")
    private String name = "";
    @SerializedName("icon")
    private String icon = "";
    @SerializedName("bgColor")
    private String bgColor = "";
    @SerializedName("action")
    private String action = "";

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getAction() {
        return action;
    }
}
