/*
 * Holds one entry of a label discussion group's user list: the group, industry and label ids, the
 * label names, and the user's nickname, avatar and uid. It has no database or JSON code of its
 * own.
 */
package com.youth.weibang.def;

/**
 * 话题语聊用户列表信息model
 */
public class LabelDiscussionGroupUserListDef {

    private String discussionGroupId        = "";//群id
    private String industryId               = "";//行业id
    private String labelIds                 = "";// 话题id
    private String allLabelNames            = "";//所有行业标签名
    private String avatarThumbnailUrl       = "";//我的头像缩略链接
    private String nickname                 = "";//个人用户名
    private String uid                      = "";//个人用户id

    public String getAllLabelNames() {
        return allLabelNames;
    }

    public String getAvatarThumbnailUrl() {
        return avatarThumbnailUrl;
    }

    public String getDiscussionGroupId() {
        return discussionGroupId;
    }

    public String getIndustryId() {
        return industryId;
    }

    /**
     * Strips quotes and square brackets on each read, so a stored ["1","2"] comes back as 1,2
     * while the field keeps the raw text.
     */
    public String getLabelIds() {
        return labelIds.replace("\"", "").replace("[", "").replace("]", "");
    }

    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }

    public void setAllLabelNames(String allLabelNames) {
        this.allLabelNames = allLabelNames;
    }

    public void setAvatarThumbnailUrl(String avatarThumbnailUrl) {
        this.avatarThumbnailUrl = avatarThumbnailUrl;
    }

    public void setDiscussionGroupId(String discussionGroupId) {
        this.discussionGroupId = discussionGroupId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public void setLabelIds(String labelIds) {
        this.labelIds = labelIds;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
