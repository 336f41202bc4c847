/*
 * Holds one comment entry together with its tag-industry context (industry, tag id and name,
 * self-assessment) and the commenter's uid, nickname and avatar, stored in the
 * tag_industry_my_comment_list table. No JSON parser exists for this type, so every field is set
 * through its setter and starts from the defaults declared here. save, deleteByWhere and
 * findAllBySql pass the class to DbHelper and only print any exception, so callers see no failure.
 * The comment content fields mirror those of TagIndustryCommentsDef, while the commenter details
 * are kept directly on the entry.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.api.MessageHub;
import com.youth.weibang.common.DbHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 我的评论
 */
@Table(name = "tag_industry_my_comment_list")
public class TagIndustryMyCommentsDef {

    /**
     * Integer row key for the table, starting at 0; nothing in this class assigns it except setId.
     */
    @Id
    private int id = 0;

    private String industryId = "";

    /**
     * Kept separately from userTagIndustryId; both ids are set only by callers.
     */
    private String tagIndustryId = "";

    private String userTagIndustryId = "";

    private String tagIndustryName = "";

    private String tagIndustryselfAssessment = "";

    private String commentId = "";

    private String videoUrl = "";

    private String originalImgUrl = "";

    private String breviaryImgUrl = "";

    private String audioUrl = "";

    /**
     * Nothing in this class fills it, so it stays "" unless a caller stores a local path.
     */
    private String localAudioUrl = "";

    private String textContent = "";

    private String fileName = "";

    private String descText = "";

    private String descColor = "";

    /**
     * Set only through setIsAnonymous, whose name differs from the isAnonymous getter.
     */
    private boolean isAnonymous = false;

    /**
     * Starts at the MessageHub MSG_NONE code until a caller sets a real message type.
     */
    private int commentType = MessageHub.MessageType.MSG_NONE.getCode();

    /**
     * Zero means no time has been assigned.
     */
    private long commentTime = 0L;

    private int audioLength = 0;

    private int fileSize = 0;

    /**
     * Uid of the commenter, stored alongside optNickname and optAvatarThumbnailUrl so the
     * commenter's nickname and avatar are kept on each entry.
     */
    private String optUid = "";

    private String optNickname = "";

    private String optAvatarThumbnailUrl = "";

    // ======================================== Methods ========================================

    /**
     * 保存
     */
    public static void save(TagIndustryMyCommentsDef def) {
        // A null entry is ignored without any database call.
        if (def == null) {
            return;
        }

        try {
            // Exceptions are printed and swallowed, so the caller cannot tell whether the row was
            // written.
            DbHelper.save(def);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除
     */
    public static void deleteByWhere(String where) {
        try {
            // The where clause reaches DbHelper unchanged; any failure is only printed.
            DbHelper.deleteByWhere(TagIndustryMyCommentsDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<TagIndustryMyCommentsDef> findAllBySql(String sql) {
        if (TextUtils.isEmpty(sql)) {
            new ArrayList<>();
        }

        List<TagIndustryMyCommentsDef> list = null;

        try {
            list = DbHelper.findAllBySql(TagIndustryMyCommentsDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns a new empty list when DbHelper returned null or threw, so the result is never
        // null.
        return list != null ? list : new ArrayList<TagIndustryMyCommentsDef>();
    }

    public int getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(int audioLength) {
        this.audioLength = audioLength;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getBreviaryImgUrl() {
        return breviaryImgUrl;
    }

    public void setBreviaryImgUrl(String breviaryImgUrl) {
        this.breviaryImgUrl = breviaryImgUrl;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public long getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(long commentTime) {
        this.commentTime = commentTime;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public String getDescColor() {
        return descColor;
    }

    public void setDescColor(String descColor) {
        this.descColor = descColor;
    }

    public String getDescText() {
        return descText;
    }

    public void setDescText(String descText) {
        this.descText = descText;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    /**
     * Returns "" unless a caller stored a path with setLocalAudioUrl.
     */
    public String getLocalAudioUrl() {
        return localAudioUrl;
    }

    public void setLocalAudioUrl(String localAudioUrl) {
        this.localAudioUrl = localAudioUrl;
    }

    public String getOptAvatarThumbnailUrl() {
        return optAvatarThumbnailUrl;
    }

    public void setOptAvatarThumbnailUrl(String optAvatarThumbnailUrl) {
        this.optAvatarThumbnailUrl = optAvatarThumbnailUrl;
    }

    public String getOptNickname() {
        return optNickname;
    }

    public void setOptNickname(String optNickname) {
        this.optNickname = optNickname;
    }

    public String getOptUid() {
        return optUid;
    }

    public void setOptUid(String optUid) {
        this.optUid = optUid;
    }

    public String getOriginalImgUrl() {
        return originalImgUrl;
    }

    public void setOriginalImgUrl(String originalImgUrl) {
        this.originalImgUrl = originalImgUrl;
    }

    public String getTagIndustryId() {
        return tagIndustryId;
    }

    public void setTagIndustryId(String tagIndustryId) {
        this.tagIndustryId = tagIndustryId;
    }

    public String getTagIndustryName() {
        return tagIndustryName;
    }

    public void setTagIndustryName(String tagIndustryName) {
        this.tagIndustryName = tagIndustryName;
    }

    /**
     * The lowercase "self" in the name is kept as is; the value is only ever set by callers.
     */
    public String getTagIndustryselfAssessment() {
        return tagIndustryselfAssessment;
    }

    public void setTagIndustryselfAssessment(String tagIndustryselfAssessment) {
        this.tagIndustryselfAssessment = tagIndustryselfAssessment;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getUserTagIndustryId() {
        return userTagIndustryId;
    }

    public void setUserTagIndustryId(String userTagIndustryId) {
        this.userTagIndustryId = userTagIndustryId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean isAnonymous() {
        return isAnonymous;
    }

    /**
     * The setter name differs from the isAnonymous getter, so mapping code must use this exact
     * pair.
     */
    public void setIsAnonymous(boolean anonymous) {
        isAnonymous = anonymous;
    }
}
