/*
 * Holds a user's config as Gson reads it: commonConfig is kept as a raw string, and
 * hideConversationUids is a list of uids.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * UserConfig
 */
public class UserConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("commonConfig")
    private String commonConfig = "";
    @SerializedName("hideConversationUids")
    private List<String> hideConversationUids = null;

    public String getCommonConfig() {
        return commonConfig;
    }

    public List<String> getHideConversationUids() {
        return hideConversationUids;
    }
}
