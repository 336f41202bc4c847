/*
 * Records one collected image as Gson reads it: an id, a uid, the image URL, an integer del flag
 * and two Long values, tt and ct. Every field starts with an empty or zero value, so keys missing
 * from the reply read back as those defaults. The class has no setters.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An image the user collected.
 */
public class UserCollectImage implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private String id = "";
    @SerializedName("uid")
    private String uid = "";
    @SerializedName("imgUrl")
    private String imgUrl = "";
    @SerializedName("del")
    private Integer del = 0;
    @SerializedName("tt")
    private Long tt = 0L;
    @SerializedName("ct")
    private Long ct = 0L;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public Integer getDel() {
        return del;
    }

    public Long getTt() {
        return tt;
    }

    public Long getCt() {
        return ct;
    }
}
