/*
 * Holds the tags array as Tag objects in the order the JSON lists them. A missing tags key leaves
 * the list null.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data part of ResBodyGetOrgTags.
 */
public class ResDataGetOrgTags implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("tags")
    private List<Tag> tags = null;

    public List<Tag> getTags() {
        return tags;
    }
}
