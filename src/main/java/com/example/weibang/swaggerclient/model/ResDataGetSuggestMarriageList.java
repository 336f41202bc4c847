/*
 * Gson fills a sync tag string, a statistics text and a user list from the JSON. The strings fall
 * back to empty and the list to null when their keys are missing.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data part of ResBodyGetSuggestMarriageList.
 */
public class ResDataGetSuggestMarriageList implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Kept as an opaque string; nothing here parses or compares it.
     */
    @SerializedName("syncTag")
    private String syncTag = "";
    @SerializedName("statisticsText")
    private String statisticsText = "";
    @SerializedName("userList")
    private List<MarriageUserDetail> userList = null;

    public String getSyncTag() {
        return syncTag;
    }

    public String getStatisticsText() {
        return statisticsText;
    }

    public List<MarriageUserDetail> getUserList() {
        return userList;
    }
}
