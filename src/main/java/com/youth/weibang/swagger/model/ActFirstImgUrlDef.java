/*
 * Holds an activity id and the URL of its first image, which Gson maps from act_id and img_url;
 * the fluent setters return this for chaining, and equality and hashing both use exactly these two
 * fields.
 */
package com.youth.weibang.swagger.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 活动的首图地址对象
 */

public class ActFirstImgUrlDef implements Serializable {
    private static final long serialVersionUID = 1L;
    //活动id
    @SerializedName("act_id")
    private String actId = "";
    //活动第一张图的url
    @SerializedName("img_url")
    private String imgUrl = "";

    public ActFirstImgUrlDef actId(String actId) {
        this.actId = actId;
        return this;
    }

    public ActFirstImgUrlDef imgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }


    public String getActId() {
        return actId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;

        // instanceof is false for null, so equals(null) returns false.
        if (!(obj instanceof ActFirstImgUrlDef)) return false;

        ActFirstImgUrlDef actFirstImgUrlDef = (ActFirstImgUrlDef) obj;

        // Both fields are compared with Objects.equals, so a null field compares as null.
        if (!Objects.equals(getActId(), actFirstImgUrlDef.getActId())) return false;

        if (!Objects.equals(getImgUrl(), actFirstImgUrlDef.getImgUrl())) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds both fields with the 31 multiplier and counts null as 0; for example, actId "a"
        // with a null imgUrl gives 31*0+97 = 97, then 31*97+0 = 3007.
        int result = 0;
        result = 31 * result + Objects.hashCode(getActId());
        result = 31 *result + Objects.hashCode(getImgUrl());
        return result;
    }
}
