/*
 * Gson model of one list entry, keyed by field name, with every field starting at an empty string,
 * 0 or null so that missing keys keep those defaults. Most fields are read-only after parsing.
 * typeDesc and isRead have setters, so the shown type text and the read state of an item can be
 * changed on the parsed copy.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One item of a currency (topic, activity, share media) list.
 */
public class CurrencyListItem implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private String id = "";
    @SerializedName("msgType")
    private Integer msgType = 0;
    @SerializedName("title")
    private String title = "";
    @SerializedName("typeDesc")
    private String typeDesc = "";
    @SerializedName("orgName")
    private String orgName = "";
    @SerializedName("iconUrl")
    private String iconUrl = "";
    /**
     * topPicUrls is null, not an empty list, when the reply has no such key.
     */
    @SerializedName("topPicUrls")
    private List<String> topPicUrls = null;
    @SerializedName("commentsNumber")
    private Integer commentsNumber = 0;
    /**
     * The is-prefixed flags are boxed Integers rather than booleans, so they hold whatever number
     * the server sends. An explicit JSON null makes a getter return null, and unboxing that value
     * would throw.
     */
    @SerializedName("isImportant")
    private Integer isImportant = 0;
    @SerializedName("isTop")
    private Integer isTop = 0;
    @SerializedName("isValid")
    private Integer isValid = 0;
    @SerializedName("isRead")
    private Integer isRead = 0;
    /**
     * ct and mt are boxed Longs that default to 0 and follow the same null rule as the flags.
     */
    @SerializedName("ct")
    private Long ct = 0L;
    @SerializedName("mt")
    private Long mt = 0L;
    @SerializedName("clickAction")
    private String clickAction = "";
    @SerializedName("longPressAction")
    private String longPressAction = "";

    public String getId() {
        return id;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<String> getTopPicUrls() {
        return topPicUrls;
    }

    public Integer getCommentsNumber() {
        return commentsNumber;
    }

    public Integer getIsImportant() {
        return isImportant;
    }

    public Integer getIsTop() {
        return isTop;
    }

    public Integer getIsValid() {
        return isValid;
    }

    public Integer getIsRead() {
        return isRead;
    }

    /**
     * setIsRead only changes this object's field.
     */
    public void setIsRead(Integer isRead) {
        this.isRead = isRead;
    }

    public Long getCt() {
        return ct;
    }

    public Long getMt() {
        return mt;
    }

    public String getClickAction() {
        return clickAction;
    }

    public String getLongPressAction() {
        return longPressAction;
    }
}
