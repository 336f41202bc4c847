/*
 * Holds the shareMediaList array as ShareMediaInfo objects in JSON order. When the key is absent
 * the list stays null, so callers check it before iterating.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data part of ResBodyGetOrgShareMediaList.
 */
public class ResDataGetOrgShareMediaList implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("shareMediaList")
    private List<ShareMediaInfo> shareMediaList = null;

    public List<ShareMediaInfo> getShareMediaList() {
        return shareMediaList;
    }
}
