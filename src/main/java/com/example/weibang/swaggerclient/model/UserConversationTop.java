/*
 * Describes one pinned conversation as Gson reads it: its own id, a related id, a type string and
 * an integer topSeq, with no setters.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A pinned conversation.
 */
public class UserConversationTop implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private String id = "";
    @SerializedName("relationId")
    private String relationId = "";
    @SerializedName("type")
    private String type = "";
    /**
     * Reads as 0 when the key is absent, the same value a reply could send explicitly.
     */
    @SerializedName("topSeq")
    private Integer topSeq = 0;

    public String getId() {
        return id;
    }

    public String getRelationId() {
        return relationId;
    }

    public String getType() {
        return type;
    }

    public Integer getTopSeq() {
        return topSeq;
    }
}
