/*
 * Holds hasMore and allCount as boxed integers that read 0 when their keys are absent, plus the
 * comments list, which stays null in that case. All three are read-only once Gson has filled them.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Data part of ResBodyGetTagComments.
 */
public class ResDataGetTagComments implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("hasMore")
    private Integer hasMore = 0;
    @SerializedName("allCount")
    private Integer allCount = 0;
    @SerializedName("comments")
    private List<TagComment> comments = null;

    public Integer getHasMore() {
        return hasMore;
    }

    public Integer getAllCount() {
        return allCount;
    }

    public List<TagComment> getComments() {
        return comments;
    }
}
