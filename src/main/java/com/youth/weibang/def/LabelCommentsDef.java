/*
 * Turns one label comment from server JSON into a row of label_comment_list. The LabelType passed
 * in decides which key holds the user-label id, and voice comments get a path to a locally cached
 * audio file. save, saveSafelyByWhere, deleteByWhere and findAllBySql move instances through
 * DbHelper, printing and swallowing every exception. Fields marked @Transient (user info,
 * avatarUrl, status, isVolunteer) live only in memory, so callers must fill them again after
 * reading rows back. labelId, nickname and avatarThumbnailUrl are stored but never set by
 * parseObject.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youth.weibang.api.MessageHub;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.module.LocalFileCache;
import com.youth.weibang.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;

import org.json.JSONObject;

/**
 * 标签评论定义
 */
@Table(name = "label_comment_list")
public class LabelCommentsDef {

    @Id
    private int id = 0; //自增id
    /**
     * Stored as the enum ordinal, so reordering or inserting LabelType constants would change the
     * meaning of rows already saved. parseObject overwrites it with the ordinal of the type it is
     * given.
     */
    private int labelType = LabelsDef.LabelType.HOBBY.ordinal(); // 标签类型
    private String userLabelId = ""; // 用户标签申请id
    private String labelId = ""; // 标签id
    private String commentId = ""; // 评论id
    private String myuid = ""; // 发布人id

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

    private String optuid = ""; // 被操作人id -> 用户被评论的id
    /**
     * Holds a MessageHub.MessageType code. parseObject turns it back into an enum with fromCode to
     * decide whether the comment is a voice comment.
     */
    private int commentType = MessageHub.MessageType.MSG_NONE.getCode(); // 评论类型

    private String videoUrl = ""; // 视频地址
    private String originalImgUrl = ""; // 原图地址
    private String breviaryImgUrl = ""; // 缩略图地址
    private String audioUrl = ""; // 语音地址
    private String textContent = ""; // 文字内容
    /**
     * parseObject fills this from the server key "modify_time"; no creation time is read.
     */
    private long commentTime = 0L; // 评论时间
    private int audioLength = 0; // 语音长度
    private String fileName = ""; // 文件名
    private int fileSize = 0; // 文件大小
    /**
     * Kept as the raw integer from "is_delete", not converted to a boolean.
     */
    private int deleteTag = 0; // 评论删除标志
    private String modelName = "";
    private boolean isAnonymous = false;
    private String descText = "";
    private String descColor = "";

    /**
     * Set only when parseObject finds a cached file for fileName on a voice comment; otherwise it
     * stays empty, and audioUrl keeps the remote address.
     */
    private String localAudioUrl = ""; // 本地语音

    /**
     * Persisted like the other columns, but parseObject does not fill this field or nickname;
     * callers set them.
     */
    private String avatarThumbnailUrl = ""; // 头像缩略图

    private String nickname = "";   // 用户昵称

    /*不存数据库*/
    @Transient
    private UserInfoDef userInfoDef = null;

    @Transient
    private String avatarUrl = "";

    @Transient
    private boolean status = false;

    @Transient
    private int isVolunteer = 0;

    /**
     * No empty check here, unlike findAllBySql: a null or empty clause goes straight to
     * DbHelper.deleteByWhere. Failures are printed and swallowed.
     */
    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(LabelCommentsDef.class, where);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * An empty statement, a thrown exception or a null result all return a new empty list, so
     * callers never receive null.
     */
    public static List<LabelCommentsDef> findAllBySql(String sql) {
        if (TextUtils.isEmpty(sql)) {
            return new ArrayList<>();
        }

        List<LabelCommentsDef> result = null;

        try {
            result = DbHelper.findAllBySql(LabelCommentsDef.class, sql);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return (result == null) ? new ArrayList<>() : result;
    }

    /**
     * labelType must be non-null, because its ordinal is taken unconditionally after the branch
     * chain. A null object returns null before labelType is touched. A type with no branch still
     * parses but keeps userLabelId empty.
     */
    public static LabelCommentsDef parseObject(JSONObject object, LabelsDef.LabelType labelType) {

        if (object == null) {
            return null;
        }

        LabelCommentsDef labelCommentsDef = new LabelCommentsDef();

        // Each label kind carries its parent id under its own key. For example, an object parsed
        // as GOODAT takes userLabelId from "user_interest_id", while the same object parsed as
        // HOBBY looks for "user_hobby_id" instead.
        if (LabelsDef.LabelType.HOBBY == labelType) {
            labelCommentsDef.setUserLabelId(JsonUtil.getString(object, "user_hobby_id", ""));
        } else if (LabelsDef.LabelType.GOODAT == labelType) {
            labelCommentsDef.setUserLabelId(JsonUtil.getString(object, "user_interest_id", ""));
        } else if (LabelsDef.LabelType.NEED == labelType) {
            labelCommentsDef.setUserLabelId(JsonUtil.getString(object, "user_need_id", ""));
        } else if (LabelsDef.LabelType.TUTOR_DEMAND == labelType) {
            labelCommentsDef.setUserLabelId(JsonUtil.getString(object, "user_tag_tutor_demand_id", ""));
        } else if (LabelsDef.LabelType.TUTOR_SUPPLY == labelType) {
            labelCommentsDef.setUserLabelId(JsonUtil.getString(object, "user_tag_tutor_supply_id", ""));
        } else if (LabelsDef.LabelType.YOUTH_QUIZ == labelType) {
            labelCommentsDef.setUserLabelId(JsonUtil.getString(object, "user_tag_qnzs_problem_id"));
        } else if (LabelsDef.LabelType.YOUTH_ANS == labelType) {
            labelCommentsDef.setUserLabelId(JsonUtil.getString(object, "user_tag_qnzs_answer_id"));
        }

        // Taken from the argument, not from the JSON, so parsing one object with two different
        // types yields two different labelType values.
        labelCommentsDef.setLabelType(labelType.ordinal());
        labelCommentsDef.setCommentId(JsonUtil.getString(object, "_id", ""));
        labelCommentsDef.setCommentType(JsonUtil.getInt(object, "msg_type", MessageHub.MessageType.MSG_NONE.getCode()));
        labelCommentsDef.setMyuid(JsonUtil.getString(object, "my_uid", ""));
        labelCommentsDef.setOptuid(JsonUtil.getString(object, "opt_uid", ""));
        labelCommentsDef.setVideoUrl(JsonUtil.getString(object, "video_url", ""));
        labelCommentsDef.setAudioUrl(JsonUtil.getString(object, "voice_url", ""));
        labelCommentsDef.setCommentTime(JsonUtil.getLong(object, "modify_time", 0L));
        labelCommentsDef.setFileName(JsonUtil.getString(object, "file_name", ""));
        labelCommentsDef.setOriginalImgUrl(JsonUtil.getString(object, "original_img_url", ""));
        labelCommentsDef.setBreviaryImgUrl(JsonUtil.getString(object, "breviary_img_url", ""));
        labelCommentsDef.setTextContent(JsonUtil.getString(object, "text_content", ""));
        labelCommentsDef.setFileSize(JsonUtil.getInt(object, "file_size", 0));
        labelCommentsDef.setAudioLength(JsonUtil.getInt(object, "audio_length", 0));
        labelCommentsDef.setDeleteTag(JsonUtil.getInt(object, "is_delete", 0));
        labelCommentsDef.setModelName(JsonUtil.getString(object, "modelName", ""));
        labelCommentsDef.setDescText(JsonUtil.getString(object, "description_content", ""));
        labelCommentsDef.setDescColor(JsonUtil.getString(object, "description_color", ""));
        // Only exactly 1 marks the comment anonymous; 0, 2 or any other value gives false.
        labelCommentsDef.setAnonymous(JsonUtil.getInt(object, "is_anonymous", 0) == 1);

        // Seven voice message types, one or two per label kind, trigger the cache lookup. Every
        // other type skips it and leaves localAudioUrl empty.
        MessageHub.MessageType type = MessageHub.MessageType.fromCode(labelCommentsDef.getCommentType());
        if (MessageHub.MessageType.MSG_LABEL_HOBBY_AUDIO == type
                || MessageHub.MessageType.MSG_LABEL_GOODAT_AUDIO == type
                || MessageHub.MessageType.MSG_LABEL_NEED_AUDIO == type
                || MessageHub.MessageType.MSG_LABEL_TUTOR_DEMAND_COMMENT_AUDIO == type
                || MessageHub.MessageType.MSG_LABEL_TUTOR_SUPPLY_COMMENT_AUDIO == type
                || MessageHub.MessageType.MSG_TAG_QNZS_ANSWER_COMMENT_VOICE_MSG == type
                || MessageHub.MessageType.MSG_TAG_QNZS_PROBLEM_COMMENT_VOICE_MSG == type
                ) {
            // The lookup uses the name read from "file_name". An empty result leaves localAudioUrl
            // at its empty default, so callers fall back to audioUrl.
            String localFile = LocalFileCache.getInstance().getLocalPath(labelCommentsDef.getFileName());
            if (!TextUtils.isEmpty(localFile)) {
                labelCommentsDef.setLocalAudioUrl(localFile);
            }
        }

        return labelCommentsDef;
    }

    /**
     * Passes the object to DbHelper.save with no condition. A null argument is ignored and
     * exceptions are swallowed.
     */
    public static void save(LabelCommentsDef labelCommentsDef) {
        if (labelCommentsDef == null) {
            return;
        }

        try {
            DbHelper.save(labelCommentsDef);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Hands the caller's where clause to DbHelper.replaceWhereArgs together with the object. Only
     * the object is null-checked; the clause is passed unchanged.
     */
    public static void saveSafelyByWhere(LabelCommentsDef labelCommentsDef, String where) {
        if (labelCommentsDef == null) {
            return;
        }

        try {
            DbHelper.replaceWhereArgs(labelCommentsDef, where, LabelCommentsDef.class);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public int getAudioLength() {
        return audioLength;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getAvatarThumbnailUrl() {
        return avatarThumbnailUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getBreviaryImgUrl() {
        return breviaryImgUrl;
    }

    public String getCommentId() {
        return commentId;
    }

    public long getCommentTime() {
        return commentTime;
    }

    public int getCommentType() {
        return commentType;
    }

    public int getDeleteTag() {
        return deleteTag;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getId() {
        return id;
    }

    public int getIsVolunteer() {
        return isVolunteer;
    }

    public String getLabelId() {
        return labelId;
    }

    public int getLabelType() {
        return labelType;
    }

    public String getLocalAudioUrl() {
        return localAudioUrl;
    }

    public String getModelName() {
        return modelName;
    }

    public String getMyuid() {
        return myuid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOptuid() {
        return optuid;
    }

    public String getOriginalImgUrl() {
        return originalImgUrl;
    }

    public String getTextContent() {
        return textContent;
    }

    /**
     * Lazily creates an empty UserInfoDef, so this getter never returns null, even after
     * setUserInfoDef(null). The object is transient and is not persisted with the row.
     */
    public UserInfoDef getUserInfoDef() {
        if (userInfoDef == null) {
            userInfoDef = new UserInfoDef();
        }
        return userInfoDef;
    }

    public String getUserLabelId() {
        return userLabelId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isAnonymous() {
        return isAnonymous;
    }

    public boolean isStatus() {
        return status;
    }

    /**
     * The boolean field isAnonymous has getter isAnonymous and setter setAnonymous; parseObject
     * calls this setter with the result of the "is_anonymous" test.
     */
    public void setAnonymous(boolean anonymous) {
        isAnonymous = anonymous;
    }

    public void setAudioLength(int audioLength) {
        this.audioLength = audioLength;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setAvatarThumbnailUrl(String avatarThumbnailUrl) {
        this.avatarThumbnailUrl = avatarThumbnailUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBreviaryImgUrl(String breviaryImgUrl) {
        this.breviaryImgUrl = breviaryImgUrl;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCommentTime(long commentTime) {
        this.commentTime = commentTime;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public void setDeleteTag(int deleteTag) {
        this.deleteTag = deleteTag;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsVolunteer(int isVolunteer) {
        this.isVolunteer = isVolunteer;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public void setLocalAudioUrl(String localAudioUrl) {
        this.localAudioUrl = localAudioUrl;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setMyuid(String myuid) {
        this.myuid = myuid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOptuid(String optuid) {
        this.optuid = optuid;
    }

    public void setOriginalImgUrl(String originalImgUrl) {
        this.originalImgUrl = originalImgUrl;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setUserInfoDef(UserInfoDef userInfoDef) {
        this.userInfoDef = userInfoDef;
    }

    public void setUserLabelId(String userLabelId) {
        this.userLabelId = userLabelId;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

}
