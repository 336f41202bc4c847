/*
 * Wraps the list read from the tags key. It is null when the key is absent, so readers must
 * null-check it first.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * My tags within an organisation.
 */
public class ResDataGetMyTagsFromOrg implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("tags")
    private List<Tag> tags = null;

    public List<Tag> getTags() {
        return tags;
    }
}
