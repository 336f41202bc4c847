package com.youth.weibang.def;

import com.youth.weibang.common.DbHelper;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 我收到的标签评论(本地缓存)
 */
@Table(name = "my_label_comment_list")
public class MyLabelCommentsDef {

    private int id = 0;
    private String commentId = "";
    private String uid = "";
    private String nickname = "";
    private String avatarThumbnailUrl = "";
    private String labelId = "";
    private String userLabelId = "";
    private String labelName = "";
    private String labelselfAssessment = "";
    private int labelType = 0;
    private int commentType = 0;
    private long commentTime = 0;
    private boolean anonymous = false;
    private String textContent = "";
    private String descText = "";
    private String descColor = "";
    private String breviaryImgUrl = "";
    private String originalImgUrl = "";
    private String audioUrl = "";
    private String localAudioUrl = "";
    private int audioLength = 0;
    private String videoUrl = "";
    private String fileName = "";
    private int fileSize = 0;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarThumbnailUrl() {
        return avatarThumbnailUrl;
    }

    public void setAvatarThumbnailUrl(String avatarThumbnailUrl) {
        this.avatarThumbnailUrl = avatarThumbnailUrl;
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getUserLabelId() {
        return userLabelId;
    }

    public void setUserLabelId(String userLabelId) {
        this.userLabelId = userLabelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getLabelselfAssessment() {
        return labelselfAssessment;
    }

    public void setLabelselfAssessment(String labelselfAssessment) {
        this.labelselfAssessment = labelselfAssessment;
    }

    public int getLabelType() {
        return labelType;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public long getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(long commentTime) {
        this.commentTime = commentTime;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getDescText() {
        return descText;
    }

    public void setDescText(String descText) {
        this.descText = descText;
    }

    public String getDescColor() {
        return descColor;
    }

    public void setDescColor(String descColor) {
        this.descColor = descColor;
    }

    public String getBreviaryImgUrl() {
        return breviaryImgUrl;
    }

    public void setBreviaryImgUrl(String breviaryImgUrl) {
        this.breviaryImgUrl = breviaryImgUrl;
    }

    public String getOriginalImgUrl() {
        return originalImgUrl;
    }

    public void setOriginalImgUrl(String originalImgUrl) {
        this.originalImgUrl = originalImgUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getLocalAudioUrl() {
        return localAudioUrl;
    }

    public void setLocalAudioUrl(String localAudioUrl) {
        this.localAudioUrl = localAudioUrl;
    }

    public int getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(int audioLength) {
        this.audioLength = audioLength;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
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

    public static void save(MyLabelCommentsDef def) {
        if (def != null) {
            DbHelper.save(def);
        }
    }

    public static void deleteByWhere(String where) {
        DbHelper.deleteByWhere(MyLabelCommentsDef.class, where);
    }

    public static List<MyLabelCommentsDef> findAllBySql(String sql) {
        List<MyLabelCommentsDef> list = DbHelper.findAllBySql(MyLabelCommentsDef.class, sql);
        return list != null ? list : new ArrayList<MyLabelCommentsDef>();
    }
}
