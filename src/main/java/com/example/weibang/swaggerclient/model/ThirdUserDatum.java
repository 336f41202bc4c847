/*
 * Pairs a datum name with an integer isMust flag, both filled by Gson; absent keys leave an empty
 * name and 0, and neither field can be set afterwards.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One user datum a third-party app asks for.
 */
public class ThirdUserDatum implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("name")
    private String name = "";
    @SerializedName("isMust")
    private Integer isMust = 0;

    public String getName() {
        return name;
    }

    public Integer getIsMust() {
        return isMust;
    }
}
