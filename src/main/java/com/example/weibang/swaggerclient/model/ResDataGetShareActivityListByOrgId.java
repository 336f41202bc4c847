/*
 * Holds the activityList array as ShareActivity objects in JSON order. getActivityList returns
 * null rather than an empty list when the key is missing from the reply.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data part of ResBodyGetShareActivityListByOrgId.
 */
public class ResDataGetShareActivityListByOrgId implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("activityList")
    private List<ShareActivity> activityList = null;

    public List<ShareActivity> getActivityList() {
        return activityList;
    }
}
