/*
 * Holds the list read from appAuthorizeList, one AppAuthorizeDetail per entry in JSON order. The
 * getter returns null, not an empty list, when the key is missing.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data part of ResBodyGetOauth2AuthorizedStatusList.
 */
public class ResDataGetOauth2AuthorizedStatusList implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("appAuthorizeList")
    private List<AppAuthorizeDetail> appAuthorizeList = null;

    public List<AppAuthorizeDetail> getAppAuthorizeList() {
        return appAuthorizeList;
    }
}
