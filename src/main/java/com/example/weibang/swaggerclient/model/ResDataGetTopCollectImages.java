/*
 * Holds the collectImageList array as UserCollectImage objects in JSON order. The list stays null,
 * not empty, when the reply leaves the key out, so check it before iterating.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data part of ResBodyGetTopCollectImages.
 */
public class ResDataGetTopCollectImages implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("collectImageList")
    private List<UserCollectImage> collectImageList = null;

    public List<UserCollectImage> getCollectImageList() {
        return collectImageList;
    }
}
