/*
 * Holds one version note or help page as Gson reads it: a title, a Long pt and a UrlDetail.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One version note or help page.
 */
public class VersionInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("title")
    private String title = "";
    @SerializedName("pt")
    private Long pt = 0L;
    /**
     * Null when absent, unlike title and pt, which default to an empty string and 0.
     */
    @SerializedName("urlDetail")
    private UrlDetail urlDetail = null;

    public String getTitle() {
        return title;
    }

    public Long getPt() {
        return pt;
    }

    public UrlDetail getUrlDetail() {
        return urlDetail;
    }
}
