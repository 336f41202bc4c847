/*
 * Models a tag as Gson reads it from a reply: its identity, name and introduction, a set of
 * integer counters and flags, and a list of sources. Every field except beFromInfos starts with an
 * empty or zero value, so absent keys read back as those defaults. Only the tag name can be set
 * afterwards.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A tag of a user or an organisation.
 */
public class Tag implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private String id = "";
    @SerializedName("uid")
    private String uid = "";
    @SerializedName("tagName")
    private String tagName = "";
    @SerializedName("tagIntroduction")
    private String tagIntroduction = "";
    @SerializedName("praiseCount")
    private Integer praiseCount = 0;
    /**
     * Gson matches the SerializedName string, not the field name, so the key unalbeComment must
     * stay spelt exactly as the reply sends it.
     */
    @SerializedName("unalbeComment")
    private Integer unalbeComment = 0;
    @SerializedName("memberHasTag")
    private Integer memberHasTag = 0;
    @SerializedName("lowerHasTag")
    private Integer lowerHasTag = 0;
    @SerializedName("lowerMemberHasTag")
    private Integer lowerMemberHasTag = 0;
    /**
     * Unlike the other fields it has no empty default, so it is null when the reply has no
     * beFromInfos key.
     */
    @SerializedName("beFromInfos")
    private List<TagBeFromInfo> beFromInfos = null;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagIntroduction() {
        return tagIntroduction;
    }

    public Integer getPraiseCount() {
        return praiseCount;
    }

    public Integer getUnalbeComment() {
        return unalbeComment;
    }

    public Integer getMemberHasTag() {
        return memberHasTag;
    }

    public Integer getLowerHasTag() {
        return lowerHasTag;
    }

    public Integer getLowerMemberHasTag() {
        return lowerMemberHasTag;
    }

    public List<TagBeFromInfo> getBeFromInfos() {
        return beFromInfos;
    }
}
