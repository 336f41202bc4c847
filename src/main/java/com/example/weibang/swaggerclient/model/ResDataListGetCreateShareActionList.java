/*
 * Pairs a display name with a UrlDetail. Gson fills both, leaving name empty and urlDetail null
 * when their keys are missing, so check urlDetail before reading from it.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of a CanCreateShareMediaActionInfo menu.
 */
public class ResDataListGetCreateShareActionList implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("name")
    private String name = "";
    @SerializedName("urlDetail")
    private UrlDetail urlDetail = null;

    public String getName() {
        return name;
    }

    public UrlDetail getUrlDetail() {
        return urlDetail;
    }
}
