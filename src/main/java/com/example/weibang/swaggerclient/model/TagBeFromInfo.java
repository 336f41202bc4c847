/*
 * Describes one source of a tag as Gson reads it: an introduction, a name and an integer type.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Where a tag came from.
 */
public class TagBeFromInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("beFromTagIntroduction")
    private String beFromTagIntroduction = "";
    /**
     * Reads as 0 when the reply omits beFromType, so a 0 cannot be told apart from a missing key.
     */
    @SerializedName("beFromType")
    private Integer beFromType = 0;
    @SerializedName("beFromName")
    private String beFromName = "";

    public String getBeFromTagIntroduction() {
        return beFromTagIntroduction;
    }

    public Integer getBeFromType() {
        return beFromType;
    }

    public String getBeFromName() {
        return beFromName;
    }
}
