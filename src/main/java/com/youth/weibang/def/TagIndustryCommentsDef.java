/*
 * Holds one comment on a tag-industry record, maps it to the tag_industry_comment_list table, and
 * builds it from a JSON object. parseObject copies JSON keys into fields, turns integer flags into
 * booleans, and for voice comments looks up a locally cached audio file by the comment's file
 * name. save, deleteByWhere and findAllBySql hand this class to DbHelper and only print any
 * exception, so callers never see a failure. parseObject never sets nickname, avatarThumbnailUrl
 * or sourceId; they keep their empty-string defaults until a caller sets them.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.api.MessageHub;
import com.youth.weibang.common.DbHelper;
import com.youth.weibang.module.LocalFileCache;
import com.youth.weibang.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

import org.json.JSONObject;

/**
 * 用户评论类
 */
@Table(name = "tag_industry_comment_list")
public class TagIndustryCommentsDef {

    /**
     * Integer row key for the table; parseObject never sets it, so a freshly parsed object carries
     * 0 here.
     */
    @Id
    private int id = 0;

    private String userTagIndustryId = "";

    /**
     * Filled from the JSON key "_id", which makes it separate from the integer row key id.
     */
    private String commentId = "";

    private String myuid = "";

    private String optuid = "";

    private String industryId = "";

    private String modelName = "";

    /**
     * Holds a MessageHub.MessageType code as an int; it starts at the MSG_NONE code, and
     * parseObject reads it back as an enum to decide whether to look for cached audio.
     */
    private int commentType = MessageHub.MessageType.MSG_NONE.getCode();

    private String videoUrl = "";

    private String originalImgUrl = "";

    private String breviaryImgUrl = "";

    private String audioUrl = "";

    /**
     * Stays "" unless parseObject finds a non-empty cached path for a voice comment or a caller
     * sets it, so an empty value means no local copy is known.
     */
    private String localAudioUrl = "";

    private String textContent = "";

    private String fileName = "";

    private String descText = "";

    private String descColor = "";

    private String avatarThumbnailUrl = "";

    private String nickname = "";

    private String sourceId = "";

    /**
     * Parsed from "modify_time", so it reflects the record's last change rather than a separate
     * creation time.
     */
    private long commentTime = 0l;

    private int audioLength = 0;

    private int fileSize = 0;

    /**
     * True for any non-zero "is_delete" value; for example 1 or 2 both give true and only 0 gives
     * false.
     */
    private boolean deleteTag = false;

    private boolean isAnonymous = false;

    // ======================================== Methods ========================================

    public static TagIndustryCommentsDef parseObject(JSONObject jobj) {
        // A null object yields null rather than an empty comment, so callers must check the
        // result.
        if (jobj == null) {
            return null;
        }

        TagIndustryCommentsDef def = new TagIndustryCommentsDef();

        def.setIndustryId(JsonUtil.getString(jobj, "industry_id"));
        def.setUserTagIndustryId(JsonUtil.getString(jobj, "user_tag_industry_id"));
        def.setCommentId(JsonUtil.getString(jobj, "_id"));
        // When "msg_type" is absent, the MSG_NONE code passed as the default keeps the type at its
        // field default.
        def.setCommentType(JsonUtil.getInt(jobj, "msg_type", MessageHub.MessageType.MSG_NONE.getCode()));
        def.setMyuid(JsonUtil.getString(jobj, "my_uid"));
        def.setOptuid(JsonUtil.getString(jobj, "opt_uid"));
        def.setVideoUrl(JsonUtil.getString(jobj, "video_url"));
        // The JSON key is "voice_url" even though the field is audioUrl.
        def.setAudioUrl(JsonUtil.getString(jobj, "voice_url"));
        def.setCommentTime(JsonUtil.getLong(jobj,"modify_time"));
        def.setFileName(JsonUtil.getString(jobj, "file_name"));
        def.setOriginalImgUrl(JsonUtil.getString(jobj, "original_img_url"));
        def.setBreviaryImgUrl(JsonUtil.getString(jobj, "breviary_img_url"));
        def.setTextContent(JsonUtil.getString(jobj, "text_content"));
        def.setFileSize(JsonUtil.getInt(jobj, "file_size"));
        def.setAudioLength(JsonUtil.getInt(jobj, "audio_length"));
        // Maps the integer flag to a boolean: 0 gives false, and anything else, including negative
        // values, gives true.
        def.setDeleteTag(JsonUtil.getInt(jobj, "is_delete") == 0 ? false : true);
        // This key is camelCase "modelName", unlike the snake_case keys around it.
        def.setModelName(JsonUtil.getString(jobj, "modelName"));
        def.setDescText(JsonUtil.getString(jobj, "description_content"));
        def.setDescColor(JsonUtil.getString(jobj, "description_color"));
        def.setIsAnonymous(JsonUtil.getInt(jobj, "is_anonymous") == 0 ? false : true);

        // Runs after every setter so it reads the parsed type; fromCode converts the stored int
        // back to the enum for the comparison.
        MessageHub.MessageType messageType = MessageHub.MessageType.fromCode(def.getCommentType());
        if ( MessageHub.MessageType.MSG_TAG_INDUSTRY_COMMENT_VOICE_MSG == messageType) {
            // The cache is keyed by fileName, so a voice comment whose "file_name" has no cached
            // entry keeps an empty localAudioUrl.
            String localCache = LocalFileCache.getInstance().getLocalPath(def.getFileName());
            // An empty or null path is ignored, leaving the "" default instead of storing an
            // unusable path.
            if (!TextUtils.isEmpty(localCache)) {
                def.setLocalAudioUrl(localCache);
            }
        }

        return def;
    }

    /**
     * 保存
     */
    public static void save(TagIndustryCommentsDef def) {
        // Null input is ignored silently, with no exception and no write.
        if (def == null) {
            return;
        }

        try {
            // Any exception from the database layer is printed and swallowed, so the caller cannot
            // tell whether the row was stored.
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
            // The where clause goes to DbHelper unchanged; failures are only printed.
            DbHelper.deleteByWhere(TagIndustryCommentsDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<TagIndustryCommentsDef> findAllBySql(String sql) {
        if (TextUtils.isEmpty(sql)) {
            new ArrayList<>();
        }

        List<TagIndustryCommentsDef> list = null;

        try {
            list = DbHelper.findAllBySql(TagIndustryCommentsDef.class, sql);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Falls back to a new empty list when DbHelper returned null or threw, so this method
        // never returns null.
        return list != null ? list : new ArrayList<TagIndustryCommentsDef>();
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

    public String getAvatarThumbnailUrl() {
        return avatarThumbnailUrl;
    }

    public void setAvatarThumbnailUrl(String avatarThumbnailUrl) {
        this.avatarThumbnailUrl = avatarThumbnailUrl;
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

    public boolean isDeleteTag() {
        return deleteTag;
    }

    public void setDeleteTag(boolean deleteTag) {
        this.deleteTag = deleteTag;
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
     * Empty unless parseObject found a cached file for a voice comment or a caller set it.
     */
    public String getLocalAudioUrl() {
        return localAudioUrl;
    }

    public void setLocalAudioUrl(String localAudioUrl) {
        this.localAudioUrl = localAudioUrl;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getMyuid() {
        return myuid;
    }

    public void setMyuid(String myuid) {
        this.myuid = myuid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOptuid() {
        return optuid;
    }

    public void setOptuid(String optuid) {
        this.optuid = optuid;
    }

    public String getOriginalImgUrl() {
        return originalImgUrl;
    }

    public void setOriginalImgUrl(String originalImgUrl) {
        this.originalImgUrl = originalImgUrl;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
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
     * The setter is named setIsAnonymous while the getter is isAnonymous; parseObject fills the
     * field through this setter from "is_anonymous".
     */
    public void setIsAnonymous(boolean anonymous) {
        isAnonymous = anonymous;
    }
}
