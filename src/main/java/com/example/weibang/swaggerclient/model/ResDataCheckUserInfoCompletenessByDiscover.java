/*
 * Gson fills the four fields from the reply's data JSON, and each keeps its initial value when its
 * key is missing. In that case isCompleteness reads 0, the two display strings read empty, and
 * thirdUserDatums stays null.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Whether the user has filled in what a third-party app asks for.
 */
public class ResDataCheckUserInfoCompletenessByDiscover implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("isCompleteness")
    private Integer isCompleteness = 0;
    @SerializedName("displayTitle")
    private String displayTitle = "";
    @SerializedName("displayMessage")
    private String displayMessage = "";
    /**
     * This is null, not an empty list, when the key is absent, so callers must check it before
     * iterating.
     */
    @SerializedName("thirdUserDatums")
    private List<ThirdUserDatum> thirdUserDatums = null;

    public Integer getIsCompleteness() {
        return isCompleteness;
    }

    public String getDisplayTitle() {
        return displayTitle;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public List<ThirdUserDatum> getThirdUserDatums() {
        return thirdUserDatums;
    }
}
