/*
 * Models one comment or reply on an organization notice and builds it from server JSON. parseArray
 * walks a JSON array and hands each element to the JSONObject overload of parseObject. That
 * overload copies the wire keys into fields, looks up a cached local audio path for voice
 * comments, then passes the new object to the NoticeCommentsDef overload. The second overload
 * attaches sender and recipient user, organization and organization-user records from the caller's
 * maps, keyed by the id strings parsed just before, so those ids must be set before it runs.
 * Equality and hashing use only the id fields and the comment type, never counts or flags.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

import com.youth.weibang.api.MessageHub;
import com.youth.weibang.module.LocalFileCache;
import com.youth.weibang.util.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serializing an instance also writes the attached user, organization and relation objects and the
 * reply list whenever they are non-null, so their classes must be serializable too or
 * serialization fails. The public reference fields below start null and are filled only by the
 * enrichment overload of parseObject.
 */
public class NoticeCommentsDef implements Serializable {

    /** 回复（发送）的用户id */
    private String myuid = "";
    /** 回复（发送）的组织id */
    private String myOrgId = "";
    /** 回复（发送）的组织用户角色id */
    private String myOrgUserId = "";
    /** 我的组织用户等级 */
    private int    myOrgUserLevel = 0;
    /** 被回复的组织id */
    private String optOrgId = "";
    /** 被回复的用户id */
    private String optUid = "";
    /** 被回复的组织用户角色id */
    private String optOrgUserId = "";
    /** 对应的用户组织通知id */
    private String userOrgNoticeId = "";
    /** 组织通知的某条评论 */
    private String orgNoticeCommentId = "";
    /** 标题评论对应的用户 */
    private String subjectPublisherUid = "";
    /** 组织通知用户的回复数量 */
    private String subjectPublisherReplyNumber = "";
    /** 标题评论 */
    private String subjectOrgNoticeCommentId = "";
    /** 当前评论的id */
    private String commentId = "";
    /** 当前评论类型 */
    private int    commentType = MessageHub.MessageType.MSG_NONE.getCode();
    /** 视频URL */
    private String videoUrl = "";
    /** 原图URL */
    private String originalImgUrl = "";
    /** 缩略图URL */
    private String breviaryImgUrl = "";
    /** 音频URL */
    private String audioUrl = "";
    /** 本地音频地址 */
    private String localAudioUrl = "";
    /** 文字内容 */
    private String textContent = "";
    /** 附件名 */
    private String fileName = "";
    /** 描述文字 */
    private String descText = "";
    /** 描述颜色 */
    private String descColor = "";
    /** 用户缩略图 */
    private String avatarThumbnailUrl = "";
    /** 昵称用户名 */
    private String nickname = "";
    /** 数据来源标识 */
    private String sourceId = "";

    /** 回复数 */
    private int    replyNumber = 0;
    /** 所有回复数 */
    private int    allReplyNumber = 0;
    /** 评论时间 */
    private long   commentTime = 0;
    /** 音频时长 */
    private int    audioLength = 0;
    /** 文件大小 */
    private int    fileSize = 0;
    /** 是否为删除标识 */
    private boolean deleteTag = false;
    /** 是否为匿名属性 */
    private boolean isAnonymous = false;
    /** 重要回复数 */
    private int     importantReplyNumber = 0;
    /** 是否为短信回复 */
    private boolean isSmsReply = false;
    /** 评论赞总数 */
    private int     praiseCount    = 0;
    /** 是否已经赞过 */
    private boolean isPraise = false;

    /** 显示的昵称 */
    private String displayName = "";
    /** 显示的组织名 */
    private String displayOrgName = "";

    /** 是否有鲜花 */
    private boolean isFlower = false;
    /** 评论排序 */
    private int    seq = 0;

    /** 审核状态 */
    private int     verifyStatus = 0;
    /** 审核状态描述 */
    private String verifyStatusDes = "";
    /** 审核评论的uid */
    private String verifyUid = "";

    /** 是否隐藏 */
    private boolean isHide = false;
    /** 是否精华 */
    private boolean isEssence = false;
    /** 是否置顶 */
    private boolean isTop = false;

    /** 资源地址 */
    private String resourceUrl = "";

    /** myuid对应的用户信息 */
    public UserInfoDef myUserInfoDef = null;
    /** myOrgId对应的组织信息 */
    public OrgListDef  myOrgInfoDef = null;
    /** myOrgUserId对应的组织用户关系信息 */
    public OrgUserListDefRelational myOrgUserRelDef = null;
    /** optUid对应的用户信息 */
    public UserInfoDef optUserInfoDef = null;
    /** optOrgId对应的组织信息 */
    public OrgListDef  optOrgInfoDef = null;
    /** optOrgUserId对应的组织用户关系信息 */
    public OrgUserListDefRelational optOrgUserRelDef = null;
    /** 回复列表 */
    public List<NoticeCommentsDef> replyCommentDefs = null;

    /**
     * Filled from the JSON key "modelName"; it takes no part in equals or hashCode.
     */
    private String modelName = "";

    /**
     * Returns null, not an empty list, when the array is null or has no elements, so callers must
     * check for null. Otherwise elements are parsed in index order, and the same three maps are
     * passed to each one for enrichment. A map may be null, which just skips that kind of lookup.
     */
    public static List<NoticeCommentsDef> parseArray(JSONArray jsonArray, Map<String, UserInfoDef> userInfoDefMap, Map<String, OrgListDef> orgListDefMap, Map<String, OrgUserListDefRelational> orgUserListDefMap) {

        if (jsonArray == null || jsonArray.length() <= 0) {
            return null;
        }

        List<NoticeCommentsDef> defList = new ArrayList<>();

        // Any element for which parseObject returns null (only a null JSON object does) is
        // dropped, so the result can be shorter than the array. For example, three elements where
        // the second yields null give a two-item list ordered first, third.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = JsonUtil.getJsonObject(jsonArray, i);
            NoticeCommentsDef commentsDef = parseObject(jsonObject, userInfoDefMap, orgListDefMap ,orgUserListDefMap);

            if (commentsDef != null) {
                defList.add(commentsDef);
            }
        }

        return defList;
    }

    /**
     * Enriches an already parsed comment in place and returns the same instance, or null when
     * given null. Nothing is attached when commentId is empty, but such a comment is still
     * returned unchanged, so parseArray keeps it. Each of the three maps is optional and looked up
     * independently.
     */
    public static NoticeCommentsDef parseObject(NoticeCommentsDef commentsDef, Map<String, UserInfoDef> userInfoDefMap, Map<String, OrgListDef> orgListDefMap, Map<String, OrgUserListDefRelational> orgUserListDefMap) {

        if (commentsDef != null && !TextUtils.isEmpty(commentsDef.getCommentId())) {

            // Lookups are keyed by myuid and optUid. A record is attached only when it exists and
            // carries a non-empty uid of its own; otherwise the field keeps its previous value,
            // which is null for a freshly parsed comment. Example: myuid "u1" with a map entry
            // whose uid is "u1" sets myUserInfoDef, while a missing entry leaves it null.
            if (userInfoDefMap != null) {
                // 信息发布者的用户信息
                UserInfoDef infoDef = userInfoDefMap.get(commentsDef.getMyuid());
                if (infoDef != null && !TextUtils.isEmpty(infoDef.getUid())) {
                    commentsDef.myUserInfoDef = infoDef;

                    if (commentsDef.myUserInfoDef == null) {
                        commentsDef.myUserInfoDef = new UserInfoDef();
                    }
                }

                UserInfoDef infoDefOpt = userInfoDefMap.get(commentsDef.getOptUid());
                if (infoDefOpt != null && !TextUtils.isEmpty(infoDefOpt.getUid())) {
                    commentsDef.optUserInfoDef = infoDefOpt;

                    if (commentsDef.optUserInfoDef == null) {
                        commentsDef.optUserInfoDef = new UserInfoDef();
                    }
                }
            }

            // Keyed by myOrgId and optOrgId, which parseObject reads from "org_id" and
            // "to_org_id". An entry is attached only when its own org id is non-empty.
            if (orgListDefMap != null) {
                // 我的组织信息
                OrgListDef orgListDef = orgListDefMap.get(commentsDef.getMyOrgId());
                if (orgListDef != null && !TextUtils.isEmpty(orgListDef.getOrgId())) {
                    commentsDef.myOrgInfoDef = orgListDef;

                    if (commentsDef.myOrgInfoDef == null) {
                        commentsDef.myOrgInfoDef = new OrgListDef();
                    }
                }

                OrgListDef orgListDefOpt = orgListDefMap.get(commentsDef.getOptOrgId());
                if (orgListDefOpt != null && !TextUtils.isEmpty(orgListDefOpt.getOrgId())) {
                    commentsDef.optOrgInfoDef = orgListDefOpt;

                    if (commentsDef.optOrgInfoDef == null) {
                        commentsDef.optOrgInfoDef = new OrgListDef();
                    }
                }
            }

            // Keyed by the organization-user ids, but acceptance checks the relation's org id
            // rather than any user id. An entry whose org id is empty is therefore ignored even
            // when its key matched.
            if (orgUserListDefMap != null) {
                // 发布者的组织用户信息
                OrgUserListDefRelational orgUserListDef = orgUserListDefMap.get(commentsDef.getMyOrgUserId());
                if (orgUserListDef != null && !TextUtils.isEmpty(orgUserListDef.getOrgId())) {
                    commentsDef.myOrgUserRelDef = orgUserListDef;

                    if (commentsDef.myOrgUserRelDef == null) {
                        commentsDef.myOrgUserRelDef = new OrgUserListDefRelational();
                    }
                }

                OrgUserListDefRelational orgUserListDefOpt = orgUserListDefMap.get(commentsDef.getOptOrgUserId());
                if (orgUserListDefOpt != null && !TextUtils.isEmpty(orgUserListDefOpt.getOrgId())) {
                    commentsDef.optOrgUserRelDef = orgUserListDefOpt;

                    if (commentsDef.optOrgUserRelDef == null) {
                        commentsDef.optOrgUserRelDef = new OrgUserListDefRelational();
                    }
                }
            }

        }

        // The same object that was passed in, now mutated, so any other holder of that reference
        // sees the attached records.
        return commentsDef;
    }

    /**
     * Builds a fresh comment from one JSON object and returns null only when that object is null.
     * Every key is read through JsonUtil, so absent keys get whatever its getters return by
     * default. Avatar thumbnail, nickname, source id and the reply list are not read here and keep
     * their initial values.
     */
    public static NoticeCommentsDef parseObject(JSONObject jsonObject, Map<String, UserInfoDef> userInfoDefMap, Map<String, OrgListDef> orgListDefMap, Map<String, OrgUserListDefRelational> orgUserListDefMap) {

        if (jsonObject == null) {
            return null;
        }

        NoticeCommentsDef commentsDef = new NoticeCommentsDef();

        commentsDef.setMyuid(JsonUtil.getString(jsonObject, "my_uid"));
        // The sender's organization comes from the plain "org_id" key, while the recipient's uses
        // "to_org_id".
        commentsDef.setMyOrgId(JsonUtil.getString(jsonObject, "org_id"));
        commentsDef.setMyOrgUserId(JsonUtil.getString(jsonObject, "my_org_user_id"));
        commentsDef.setOptOrgId(JsonUtil.getString(jsonObject, "to_org_id"));
        commentsDef.setOptUid(JsonUtil.getString(jsonObject, "to_uid"));
        commentsDef.setOptOrgUserId(JsonUtil.getString(jsonObject, "to_org_user_id"));
        commentsDef.setUserOrgNoticeId(JsonUtil.getString(jsonObject, "user_org_notice_id"));
        commentsDef.setOrgNoticeCommentId(JsonUtil.getString(jsonObject, "org_notice_comment_id"));
        commentsDef.setSubjectPublisherUid(JsonUtil.getString(jsonObject, "subject_publisher_uid"));
        commentsDef.setSubjectPublisherReplyNumber(JsonUtil.getString(jsonObject, "subject_publisher_reply_number"));
        commentsDef.setSubjectOrgNoticeCommentId(JsonUtil.getString(jsonObject, "subject_org_notice_comment_id"));
        commentsDef.setMyOrgUserLevel(JsonUtil.getInt(jsonObject, "my_org_user_level"));
        // The server's "_id" becomes commentId, which gates enrichment and takes part in equals
        // and hashCode.
        commentsDef.setCommentId(JsonUtil.getString(jsonObject, "_id"));
        // A missing "msg_type" falls back to the MSG_NONE code, the same value the field starts
        // with.
        commentsDef.setCommentType(JsonUtil.getInt(jsonObject, "msg_type", MessageHub.MessageType.MSG_NONE.getCode()));
        commentsDef.setVideoUrl(JsonUtil.getString(jsonObject, "video_url"));
        // The audio URL is read from "voice_url", not an "audio_url" key.
        commentsDef.setAudioUrl(JsonUtil.getString(jsonObject, "voice_url"));
        commentsDef.setCommentTime(JsonUtil.getLong(jsonObject, "create_time"));
        commentsDef.setFileName(JsonUtil.getString(jsonObject, "file_name"));
        commentsDef.setOriginalImgUrl(JsonUtil.getString(jsonObject, "original_img_url"));
        commentsDef.setBreviaryImgUrl(JsonUtil.getString(jsonObject, "breviary_img_url"));
        commentsDef.setTextContent(JsonUtil.getString(jsonObject, "text_content"));
        commentsDef.setFileSize(JsonUtil.getInt(jsonObject, "file_size"));
        commentsDef.setAudioLength(JsonUtil.getInt(jsonObject, "audio_length"));
        // Integer flags become booleans by comparison with zero, so any non-zero value, such as 2
        // or -1, counts as true. The same rule applies to every is_* key below.
        commentsDef.setDeleteTag(JsonUtil.getInt(jsonObject, "is_delete") != 0);
        commentsDef.setModelName(JsonUtil.getString(jsonObject, "modelName"));
        commentsDef.setDescText(JsonUtil.getString(jsonObject, "description_content"));
        commentsDef.setDescColor(JsonUtil.getString(jsonObject, "description_color"));
        commentsDef.setIsAnonymous(JsonUtil.getInt(jsonObject, "is_anonymous") != 0);
        commentsDef.setReplyNumber(JsonUtil.getInt(jsonObject, "reply_number"));
        commentsDef.setAllReplyNumber(JsonUtil.getInt(jsonObject, "all_reply_number"));
        commentsDef.setImportantReplyNumber(JsonUtil.getInt(jsonObject, "important_reply_number"));
        commentsDef.setIsSmsReply(JsonUtil.getInt(jsonObject, "is_sms_reply") != 0);
        commentsDef.setPraiseCount(JsonUtil.getInt(jsonObject, "praise_count"));
        commentsDef.setIsPraise(JsonUtil.getInt(jsonObject, "is_praise") != 0);

        commentsDef.setDisplayName(JsonUtil.getString(jsonObject, "display_name"));
        // The displayed organization name comes from "my_org_name".
        commentsDef.setDisplayOrgName(JsonUtil.getString(jsonObject, "my_org_name"));
        commentsDef.setFlower(JsonUtil.getInt(jsonObject, "is_flower") != 0);
        commentsDef.setSeq(JsonUtil.getInt(jsonObject, "seq"));
        // Stored as the raw integer; VerifyType.getType turns it into an enum value.
        commentsDef.setVerifyStatus(JsonUtil.getInt(jsonObject, "verify_status"));
        commentsDef.setVerifyUid(JsonUtil.getString(jsonObject, "verify_uid"));
        commentsDef.setTop(JsonUtil.getInt(jsonObject, "is_top") != 0);
        commentsDef.setEssence(JsonUtil.getInt(jsonObject, "is_essence") != 0);
        commentsDef.setHide(JsonUtil.getInt(jsonObject, "is_hide") != 0);
        commentsDef.setVerifyStatusDes(JsonUtil.getString(jsonObject, "verify_status_des"));
        commentsDef.setResourceUrl(JsonUtil.getString(jsonObject, "resource_url"));

        // Runs after commentType and fileName are set, because the type check and the cache lookup
        // read them.
        MessageHub.MessageType commentType = MessageHub.MessageType.fromCode(commentsDef.getCommentType());

        if (MessageHub.MessageType.MSG_ORG_NOTICE_COMMENT_VOICE == commentType) {
            // The local cache is looked up by file name, not by URL. The path is stored only when
            // the cache returns a non-empty one, so otherwise localAudioUrl stays empty.
            String str = LocalFileCache.getInstance().getLocalPath(commentsDef.getFileName());
            if (!TextUtils.isEmpty(str)) {
                commentsDef.setLocalAudioUrl(str);
            }
        }

        // Enrichment runs last, after the ids it keys on have been filled in.
        return parseObject(commentsDef, userInfoDefMap, orgListDefMap ,orgUserListDefMap);
    }

    /**
     * Identity is the comment type plus nine strings: the sender, recipient, notice and comment
     * ids. Text, media, counts and flags are ignored, so a re-fetched comment with a new praise
     * count still equals the old one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NoticeCommentsDef)) return false;

        NoticeCommentsDef that = (NoticeCommentsDef) o;

        // Comparing the int first rejects a type mismatch before any string comparison.
        if (commentType != that.commentType) return false;
        if (!myuid.equals(that.myuid)) return false;
        if (!myOrgId.equals(that.myOrgId)) return false;
        if (!myOrgUserId.equals(that.myOrgUserId)) return false;
        if (!optOrgId.equals(that.optOrgId)) return false;
        if (!optUid.equals(that.optUid)) return false;
        if (!optOrgUserId.equals(that.optOrgUserId)) return false;
        if (!userOrgNoticeId.equals(that.userOrgNoticeId)) return false;
        if (!orgNoticeCommentId.equals(that.orgNoticeCommentId)) return false;
        return commentId.equals(that.commentId);

    }

    /**
     * Combines exactly the fields that equals compares, so equal comments hash alike. Each step
     * multiplies the running value by 31 and adds the next hash, and overflow wraps as int
     * arithmetic does. Any field added to or removed from equals must change here too.
     */
    @Override
    public int hashCode() {
        int result = myuid.hashCode();
        result = 31 * result + myOrgId.hashCode();
        result = 31 * result + myOrgUserId.hashCode();
        result = 31 * result + optOrgId.hashCode();
        result = 31 * result + optUid.hashCode();
        result = 31 * result + optOrgUserId.hashCode();
        result = 31 * result + userOrgNoticeId.hashCode();
        result = 31 * result + orgNoticeCommentId.hashCode();
        result = 31 * result + commentId.hashCode();
        // The type code is added as its own int value rather than through a hash call.
        result = 31 * result + commentType;
        return result;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    /**
     * True when "is_anonymous" was non-zero.
     */
    public boolean isAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(boolean isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    /**
     * Neither parse method sets this field or nickname, so both stay empty until set directly.
     */
    public String getAvatarThumbnailUrl() {
        return avatarThumbnailUrl;
    }

    public void setAvatarThumbnailUrl(String avatarThumbnailUrl) {
        this.avatarThumbnailUrl = avatarThumbnailUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Read from "is_praise". Parsing does not tie it to praiseCount, so the two are updated
     * independently.
     */
    public boolean isPraise() {
        return isPraise;
    }

    public void setIsPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    /**
     * Raw message type code. Convert it with MessageHub.MessageType.fromCode, as parseObject does,
     * before comparing against enum values.
     */
    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public String getOptUid() {
        return optUid;
    }

    public void setOptUid(String optUid) {
        this.optUid = optUid;
    }

    /**
     * Also the key into the user map during enrichment, so changing it after parsing does not
     * re-attach myUserInfoDef unless enrichment runs again.
     */
    public String getMyuid() {
        return myuid;
    }

    public void setMyuid(String myuid) {
        this.myuid = myuid;
    }

    public String getMyOrgId() {
        return myOrgId;
    }

    public void setMyOrgId(String myOrgId) {
        this.myOrgId = myOrgId;
    }

    public String getMyOrgUserId() {
        return myOrgUserId;
    }

    public void setMyOrgUserId(String myOrgUserId) {
        this.myOrgUserId = myOrgUserId;
    }

    public String getOptOrgId() {
        return optOrgId;
    }

    public void setOptOrgId(String optOrgId) {
        this.optOrgId = optOrgId;
    }

    public String getOptOrgUserId() {
        return optOrgUserId;
    }

    public void setOptOrgUserId(String optOrgUserId) {
        this.optOrgUserId = optOrgUserId;
    }

    public String getUserOrgNoticeId() {
        return userOrgNoticeId;
    }

    public void setUserOrgNoticeId(String userOrgNoticeId) {
        this.userOrgNoticeId = userOrgNoticeId;
    }

    public String getOrgNoticeCommentId() {
        return orgNoticeCommentId;
    }

    public void setOrgNoticeCommentId(String orgNoticeCommentId) {
        this.orgNoticeCommentId = orgNoticeCommentId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getOriginalImgUrl() {
        return originalImgUrl;
    }

    public void setOriginalImgUrl(String originalImgUrl) {
        this.originalImgUrl = originalImgUrl;
    }

    public String getBreviaryImgUrl() {
        return breviaryImgUrl;
    }

    public void setBreviaryImgUrl(String breviaryImgUrl) {
        this.breviaryImgUrl = breviaryImgUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    /**
     * Set during parsing only for voice comments whose file name the local cache knows; otherwise
     * empty.
     */
    public String getLocalAudioUrl() {
        return localAudioUrl;
    }

    public void setLocalAudioUrl(String localAudioUrl) {
        this.localAudioUrl = localAudioUrl;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * From "reply_number". allReplyNumber and importantReplyNumber are separate server fields, and
     * none of the three is derived from replyCommentDefs.
     */
    public int getReplyNumber() {
        return replyNumber;
    }

    public void setReplyNumber(int replyNumber) {
        this.replyNumber = replyNumber;
    }

    /**
     * From "create_time", read as a long and stored unconverted.
     */
    public long getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(long commentTime) {
        this.commentTime = commentTime;
    }

    public int getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(int audioLength) {
        this.audioLength = audioLength;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * True when "is_delete" was non-zero. Such a comment is still parsed and kept in the list
     * parseArray returns.
     */
    public boolean isDeleteTag() {
        return deleteTag;
    }

    public void setDeleteTag(boolean deleteTag) {
        this.deleteTag = deleteTag;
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

    public int getAllReplyNumber() {
        return allReplyNumber;
    }

    public void setAllReplyNumber(int allReplyNumber) {
        this.allReplyNumber = allReplyNumber;
    }

    public int getImportantReplyNumber() {
        return importantReplyNumber;
    }

    public void setImportantReplyNumber(int importantReplyNumber) {
        this.importantReplyNumber = importantReplyNumber;
    }

    public boolean isSmsReply() {
        return isSmsReply;
    }

    public void setIsSmsReply(boolean isSmsReply) {
        this.isSmsReply = isSmsReply;
    }

    /**
     * Kept as a String, unlike the other reply counts, because parseObject reads it with
     * getString.
     */
    public String getSubjectPublisherReplyNumber() {
        return subjectPublisherReplyNumber;
    }

    public void setSubjectPublisherReplyNumber(String subjectPublisherReplyNumber) {
        this.subjectPublisherReplyNumber = subjectPublisherReplyNumber;
    }

    public String getSubjectOrgNoticeCommentId() {
        return subjectOrgNoticeCommentId;
    }

    public void setSubjectOrgNoticeCommentId(String subjectOrgNoticeCommentId) {
        this.subjectOrgNoticeCommentId = subjectOrgNoticeCommentId;
    }

    public String getSubjectPublisherUid() {
        return subjectPublisherUid;
    }

    public void setSubjectPublisherUid(String subjectPublisherUid) {
        this.subjectPublisherUid = subjectPublisherUid;
    }

    public int getMyOrgUserLevel() {
        return myOrgUserLevel;
    }

    public void setMyOrgUserLevel(int myOrgUserLevel) {
        this.myOrgUserLevel = myOrgUserLevel;
    }

    /**
     * Neither parse method fills this field, so it stays empty until this setter is called.
     */
    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayOrgName() {
        return displayOrgName;
    }

    public void setDisplayOrgName(String displayOrgName) {
        this.displayOrgName = displayOrgName;
    }

    public boolean isFlower() {
        return isFlower;
    }

    public void setFlower(boolean flower) {
        isFlower = flower;
    }

    /**
     * From "seq"; nothing in this class sorts by it.
     */
    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    /**
     * Raw status. Pass it to VerifyType.getType to get NONE, VERIFYING, VERIFY_PASS or
     * VERIFY_REFUSE.
     */
    public int getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    /**
     * Constants map to integers by declaration order, so reordering or inserting one changes the
     * meaning of every stored status code.
     */
    public enum VerifyType{
        NONE,
        VERIFYING,  // 1 审核中
        VERIFY_PASS,  // 2 审核通过
        VERIFY_REFUSE;  // 3 审核失败

        /**
         * Index lookup with a range guard. getType(2) returns VERIFY_PASS, 0 gives NONE, and
         * getType(4) or getType(-1) falls outside 0..3 and also returns NONE.
         */
        public static VerifyType getType(int value) {
            return (value >= 0 && value < VerifyType.values().length)
                    ? VerifyType.values()[value] : NONE;
        }
    }

    public String getVerifyUid() {
        return verifyUid;
    }

    public void setVerifyUid(String verifyUid) {
        this.verifyUid = verifyUid;
    }

    public String getVerifyStatusDes() {
        return verifyStatusDes;
    }

    public void setVerifyStatusDes(String verifyStatusDes) {
        this.verifyStatusDes = verifyStatusDes;
    }

    /**
     * The top, essence and hide flags are each read from their is_* key with the non-zero rule.
     */
    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public boolean isEssence() {
        return isEssence;
    }

    public void setEssence(boolean essence) {
        isEssence = essence;
    }

    public boolean isHide() {
        return isHide;
    }

    public void setHide(boolean hide) {
        isHide = hide;
    }

    /**
     * Read from "resource_url"; not part of equals or hashCode.
     */
    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

}
