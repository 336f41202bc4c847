/*
 * Carries one record of a threaded comment, linked to others by parent, child and reply-target id
 * fields, as a mutable bean that Gson maps to and from JSON through the key in each field's
 * @SerializedName. No constructor is declared, so the implicit no-argument one runs each field
 * initializer, and when Gson builds a bean with it, JSON that lacks a key leaves that field at its
 * initializer value. Every field has three accessors: a fluent method that assigns and returns
 * this for chaining, a getter and a void setter, and none of them validates or copies. equals,
 * hashCode and toString all walk the same full field set in declaration order. Adding or removing
 * a field therefore means changing the field, its three accessors and all three of those methods
 * together.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implements Serializable so instances can go through Java object serialization. String, Integer,
 * Long and the ArrayList made by addChildCommentIdsItem are all serializable, but a List handed in
 * through childCommentIds or setChildCommentIds must be serializable too for writing to succeed.
 */
public class ChildTagComment implements Serializable {

    /**
     * Pinned at 1L, so streams written before a field was added still match this class. When such
     * a stream is read, Java serialization does not run the initializers below, so a field missing
     * from the stream is left null rather than at its default here.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Gson matches on the annotation string, not the Java name. Renaming a Java field leaves the
     * JSON unchanged, while editing an annotation string changes the wire key and breaks matching
     * with existing JSON.
     */
    @SerializedName("comment_id")
    private String commentId = "";


    @SerializedName("my_uid")
    private String myUid = "";


    /**
     * Unlike most Integer fields this one starts null. On a fresh bean, or one read from JSON
     * without msg_type, unboxing getMsgType() into an int throws NullPointerException.
     */
    @SerializedName("msg_type")
    private Integer msgType = null;


    /**
     * This is the only String field whose default is not empty: it starts as the text "0", which
     * is a string and not a number.
     */
    @SerializedName("msg_client_tag")
    private String msgClientTag = "0";


    /**
     * Starts at 0L rather than null, as mt below does, so unboxing on a default bean does not
     * fail. No unit or range is enforced here.
     */
    @SerializedName("ct")
    private Long ct = 0L;


    @SerializedName("mt")
    private Long mt = 0L;


    @SerializedName("text")
    private String text = "";


    @SerializedName("text_color")
    private String textColor = "";


    @SerializedName("file_name")
    private String fileName = "";


    /**
     * Held as a String, like ratio, file_create_time, file_modify_time and audio_length. This
     * class never parses or range-checks these values, so any conversion to numbers is up to the
     * caller.
     */
    @SerializedName("file_size")
    private String fileSize = "";


    @SerializedName("ratio")
    private String ratio = "";


    @SerializedName("file_create_time")
    private String fileCreateTime = "";


    @SerializedName("file_modify_time")
    private String fileModifyTime = "";


    /**
     * The accessors for this field are named getOImageUrl and setOImageUrl with a capital O.
     * JavaBeans introspection therefore reports the property as OImageUrl, while Gson reads the
     * field directly and uses o_image_url.
     */
    @SerializedName("o_image_url")
    private String oImageUrl = "";


    @SerializedName("b_image_url")
    private String bImageUrl = "";


    @SerializedName("video_url")
    private String videoUrl = "";


    @SerializedName("audio_length")
    private String audioLength = "";


    @SerializedName("voice_url")
    private String voiceUrl = "";


    /**
     * Status-like values here and below are held as Integer. Whatever integer arrives is stored
     * unchecked, and most of them default to 0.
     */
    @SerializedName("del")
    private Integer del = 0;


    @SerializedName("nickname")
    private String nickname = "";


    @SerializedName("display_name")
    private String displayName = "";


    @SerializedName("cid")
    private String cid = "";


    @SerializedName("parent_comment_id")
    private String parentCommentId = "";


    /**
     * Starts null like msgType, not 0. Callers that treat it as a flag must null-check before
     * unboxing.
     */
    @SerializedName("is_anonymous")
    private Integer isAnonymous = null;


    /**
     * Kept apart from verifyReplyNumber. Nothing in this class keeps the two counts consistent
     * with each other or with childCommentIds.size().
     */
    @SerializedName("reply_number")
    private Integer replyNumber = 0;


    @SerializedName("verify_reply_number")
    private Integer verifyReplyNumber = 0;


    @SerializedName("is_sms_reply")
    private Integer isSmsReply = 0;


    /**
     * Stands apart from praiseNumber. Both start at 0, and neither is updated when the other
     * changes.
     */
    @SerializedName("eulogize_count")
    private Integer eulogizeCount = 0;


    /**
     * Defaults to 1, as parentVerifyStatus does, while the other Integer status fields default to
     * 0. A bean built locally therefore starts with 1 here unless it is set.
     */
    @SerializedName("verify_status")
    private Integer verifyStatus = 1;


    @SerializedName("verify_status_des")
    private String verifyStatusDes = "";


    @SerializedName("verify_uid")
    private String verifyUid = "";


    @SerializedName("verify_user_name")
    private String verifyUserName = "";


    /**
     * Starts at 0L, as delTime, clt and lastChildCt do, so an unset value reads as zero, not null.
     */
    @SerializedName("verify_time")
    private Long verifyTime = 0L;


    @SerializedName("is_essence")
    private Integer isEssence = 0;


    @SerializedName("is_top")
    private Integer isTop = 0;


    /**
     * Not derived from text. setText and text() never update it, so it can disagree with
     * text.length() until it is set explicitly.
     */
    @SerializedName("text_length")
    private Integer textLength = 0;


    @SerializedName("del_uid")
    private String delUid = "";


    @SerializedName("del_user_name")
    private String delUserName = "";


    @SerializedName("del_time")
    private Long delTime = 0L;


    /**
     * Stored on this record itself. No method here reads a parent object, so this value and
     * parentVerifyStatus only change through their setters or deserialization.
     */
    @SerializedName("parent_del")
    private Integer parentDel = 0;


    @SerializedName("parent_verify_status")
    private Integer parentVerifyStatus = 1;


    @SerializedName("cl")
    private Integer cl = 0;


    @SerializedName("clt")
    private Long clt = 0L;


    @SerializedName("last_child_ct")
    private Long lastChildCt = 0L;


    @SerializedName("is_reply")
    private Integer isReply = 0;


    @SerializedName("is_reply_child")
    private Integer isReplyChild = 0;


    /**
     * Kept as plain text together with replyTargetCommentName. Nothing checks these against
     * isReplyChild, so they can be filled in while that flag is 0, or be empty while it is set.
     */
    @SerializedName("reply_target_comment_id")
    private String replyTargetCommentId = "";


    @SerializedName("reply_target_comment_name")
    private String replyTargetCommentName = "";


    /**
     * Starts null rather than as an empty list. getChildCommentIds() returns null until a list is
     * set or addChildCommentIdsItem runs, so callers must null-check before iterating.
     */
    @SerializedName("child_comment_ids")
    private List<String> childCommentIds = null;


    @SerializedName("sync_tag")
    private String syncTag = "";


    @SerializedName("my_avatar_url")
    private String myAvatarUrl = "";


    @SerializedName("is_auto_verify")
    private Integer isAutoVerify = 0;


    @SerializedName("is_banned_to_post")
    private Integer isBannedToPost = 0;

    /**
     * Last declared field. The equals, hashCode and toString lists all end with it, and a new
     * field added after it has to be appended to each of them.
     */
    @SerializedName("praise_number")
    private Integer praiseNumber = 0;

    /**
     * Fluent twin of setCommentId: it assigns and returns this so calls chain, for example new
     * ChildTagComment().commentId("a").text("b"). Null is stored as given, which replaces the ""
     * default.
     */
    public ChildTagComment commentId(String commentId) {
        this.commentId = commentId;
        return this;
    }

    /**
     * 子评论ID
     *
     * @return commentId
     **/
    public String getCommentId() {
        return commentId;
    }

    /**
     * Void setter that stores the value as given. It and the fluent method above write the same
     * field, so either can be used.
     */
    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public ChildTagComment myUid(String myUid) {
        this.myUid = myUid;
        return this;
    }

    /**
     * 抓取用户UID
     *
     * @return myUid
     **/
    public String getMyUid() {
        return myUid;
    }

    public void setMyUid(String myUid) {
        this.myUid = myUid;
    }

    /**
     * Passing null here puts msgType back to its initial state. Any non-null Integer is accepted
     * without a range check.
     */
    public ChildTagComment msgType(Integer msgType) {
        this.msgType = msgType;
        return this;
    }

    /**
     * 子评论类型
     *
     * @return msgType
     **/
    public Integer getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    /**
     * Stores the text as given. Passing null replaces the "0" default with null, which toString
     * then prints as null.
     */
    public ChildTagComment msgClientTag(String msgClientTag) {
        this.msgClientTag = msgClientTag;
        return this;
    }

    /**
     * 子评论客户端特征码
     *
     * @return msgClientTag
     **/
    public String getMsgClientTag() {
        return msgClientTag;
    }

    public void setMsgClientTag(String msgClientTag) {
        this.msgClientTag = msgClientTag;
    }

    public ChildTagComment ct(Long ct) {
        this.ct = ct;
        return this;
    }

    /**
     * 子评论新建时间
     *
     * @return ct
     **/
    public Long getCt() {
        return ct;
    }

    public void setCt(Long ct) {
        this.ct = ct;
    }

    public ChildTagComment mt(Long mt) {
        this.mt = mt;
        return this;
    }

    /**
     * 子评论修改时间
     *
     * @return mt
     **/
    public Long getMt() {
        return mt;
    }

    public void setMt(Long mt) {
        this.mt = mt;
    }

    public ChildTagComment text(String text) {
        this.text = text;
        return this;
    }

    /**
     * 子评论内容
     *
     * @return text
     **/
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ChildTagComment textColor(String textColor) {
        this.textColor = textColor;
        return this;
    }

    /**
     * 子评论背景文字颜色
     *
     * @return textColor
     **/
    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public ChildTagComment fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    /**
     * 文件名称
     *
     * @return fileName
     **/
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public ChildTagComment fileSize(String fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    /**
     * 文件大小
     *
     * @return fileSize
     **/
    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public ChildTagComment ratio(String ratio) {
        this.ratio = ratio;
        return this;
    }

    /**
     * 文件比例
     *
     * @return ratio
     **/
    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public ChildTagComment fileCreateTime(String fileCreateTime) {
        this.fileCreateTime = fileCreateTime;
        return this;
    }

    /**
     * 文件创建时间
     *
     * @return fileCreateTime
     **/
    public String getFileCreateTime() {
        return fileCreateTime;
    }

    public void setFileCreateTime(String fileCreateTime) {
        this.fileCreateTime = fileCreateTime;
    }

    public ChildTagComment fileModifyTime(String fileModifyTime) {
        this.fileModifyTime = fileModifyTime;
        return this;
    }

    /**
     * 文件修改时间
     *
     * @return fileModifyTime
     **/
    public String getFileModifyTime() {
        return fileModifyTime;
    }

    public void setFileModifyTime(String fileModifyTime) {
        this.fileModifyTime = fileModifyTime;
    }

    /**
     * Stores the value as given. Gson writes and reads the field itself, so the accessor names do
     * not affect the JSON key.
     */
    public ChildTagComment oImageUrl(String oImageUrl) {
        this.oImageUrl = oImageUrl;
        return this;
    }

    /**
     * 图片-原图链接
     *
     * @return oImageUrl
     **/
    public String getOImageUrl() {
        return oImageUrl;
    }

    public void setOImageUrl(String oImageUrl) {
        this.oImageUrl = oImageUrl;
    }

    public ChildTagComment bImageUrl(String bImageUrl) {
        this.bImageUrl = bImageUrl;
        return this;
    }

    /**
     * 图片-大图链接
     *
     * @return bImageUrl
     **/
    public String getBImageUrl() {
        return bImageUrl;
    }

    public void setBImageUrl(String bImageUrl) {
        this.bImageUrl = bImageUrl;
    }

    public ChildTagComment videoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

    /**
     * 视频-播放链接
     *
     * @return videoUrl
     **/
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public ChildTagComment audioLength(String audioLength) {
        this.audioLength = audioLength;
        return this;
    }

    /**
     * 语音-总共时长
     *
     * @return audioLength
     **/
    public String getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(String audioLength) {
        this.audioLength = audioLength;
    }

    public ChildTagComment voiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
        return this;
    }

    /**
     * 语音-播放链接
     *
     * @return voiceUrl
     **/
    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    /**
     * Accepts any Integer, including null. Nothing ties this field to delUid, delUserName or
     * delTime, so the four can be set independently.
     */
    public ChildTagComment del(Integer del) {
        this.del = del;
        return this;
    }

    /**
     * 子评论状态
     *
     * @return del
     **/
    public Integer getDel() {
        return del;
    }

    public void setDel(Integer del) {
        this.del = del;
    }

    public ChildTagComment nickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    /**
     * 抓取用户NickName
     *
     * @return nickname
     **/
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public ChildTagComment displayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

    /**
     * 抓取用户DisplayName
     *
     * @return displayName
     **/
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public ChildTagComment cid(String cid) {
        this.cid = cid;
        return this;
    }

    /**
     * 单位轨迹CID
     *
     * @return cid
     **/
    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public ChildTagComment parentCommentId(String parentCommentId) {
        this.parentCommentId = parentCommentId;
        return this;
    }

    /**
     * 评论ID
     *
     * @return parentCommentId
     **/
    public String getParentCommentId() {
        return parentCommentId;
    }

    public void setParentCommentId(String parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    public ChildTagComment isAnonymous(Integer isAnonymous) {
        this.isAnonymous = isAnonymous;
        return this;
    }

    /**
     * 子评论是否匿名
     *
     * @return isAnonymous
     **/
    public Integer getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(Integer isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public ChildTagComment replyNumber(Integer replyNumber) {
        this.replyNumber = replyNumber;
        return this;
    }

    /**
     * 子评论回复数-子子评论数量
     *
     * @return replyNumber
     **/
    public Integer getReplyNumber() {
        return replyNumber;
    }

    public void setReplyNumber(Integer replyNumber) {
        this.replyNumber = replyNumber;
    }

    public ChildTagComment verifyReplyNumber(Integer verifyReplyNumber) {
        this.verifyReplyNumber = verifyReplyNumber;
        return this;
    }

    /**
     * 子评论-经过审核后的回复数量
     *
     * @return verifyReplyNumber
     **/
    public Integer getVerifyReplyNumber() {
        return verifyReplyNumber;
    }

    public void setVerifyReplyNumber(Integer verifyReplyNumber) {
        this.verifyReplyNumber = verifyReplyNumber;
    }

    public ChildTagComment isSmsReply(Integer isSmsReply) {
        this.isSmsReply = isSmsReply;
        return this;
    }

    /**
     * 子评论是否转发短信
     *
     * @return isSmsReply
     **/
    public Integer getIsSmsReply() {
        return isSmsReply;
    }

    public void setIsSmsReply(Integer isSmsReply) {
        this.isSmsReply = isSmsReply;
    }

    public ChildTagComment eulogizeCount(Integer eulogizeCount) {
        this.eulogizeCount = eulogizeCount;
        return this;
    }

    /**
     * 子评论点赞次数
     *
     * @return eulogizeCount
     **/
    public Integer getEulogizeCount() {
        return eulogizeCount;
    }

    public void setEulogizeCount(Integer eulogizeCount) {
        this.eulogizeCount = eulogizeCount;
    }

    /**
     * Assigns without checking the value against verifyStatusDes, verifyUid or verifyTime. Callers
     * that change the status keep those related fields in step themselves.
     */
    public ChildTagComment verifyStatus(Integer verifyStatus) {
        this.verifyStatus = verifyStatus;
        return this;
    }

    /**
     * 子评论-审核状态
     *
     * @return verifyStatus
     **/
    public Integer getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(Integer verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public ChildTagComment verifyStatusDes(String verifyStatusDes) {
        this.verifyStatusDes = verifyStatusDes;
        return this;
    }

    /**
     * 子评论-审核说明
     *
     * @return verifyStatusDes
     **/
    public String getVerifyStatusDes() {
        return verifyStatusDes;
    }

    public void setVerifyStatusDes(String verifyStatusDes) {
        this.verifyStatusDes = verifyStatusDes;
    }

    public ChildTagComment verifyUid(String verifyUid) {
        this.verifyUid = verifyUid;
        return this;
    }

    /**
     * 子评论-审核用户UID
     *
     * @return verifyUid
     **/
    public String getVerifyUid() {
        return verifyUid;
    }

    public void setVerifyUid(String verifyUid) {
        this.verifyUid = verifyUid;
    }

    public ChildTagComment verifyUserName(String verifyUserName) {
        this.verifyUserName = verifyUserName;
        return this;
    }

    /**
     * 子评论-审核用户姓名
     *
     * @return verifyUserName
     **/
    public String getVerifyUserName() {
        return verifyUserName;
    }

    public void setVerifyUserName(String verifyUserName) {
        this.verifyUserName = verifyUserName;
    }

    public ChildTagComment verifyTime(Long verifyTime) {
        this.verifyTime = verifyTime;
        return this;
    }

    /**
     * 子评论-审核时间
     *
     * @return verifyTime
     **/
    public Long getVerifyTime() {
        return verifyTime;
    }

    public void setVerifyTime(Long verifyTime) {
        this.verifyTime = verifyTime;
    }

    public ChildTagComment isEssence(Integer isEssence) {
        this.isEssence = isEssence;
        return this;
    }

    /**
     * 子子评论-精华
     *
     * @return isEssence
     **/
    public Integer getIsEssence() {
        return isEssence;
    }

    public void setIsEssence(Integer isEssence) {
        this.isEssence = isEssence;
    }

    public ChildTagComment isTop(Integer isTop) {
        this.isTop = isTop;
        return this;
    }

    /**
     * 子子评论-置顶
     *
     * @return isTop
     **/
    public Integer getIsTop() {
        return isTop;
    }

    public void setIsTop(Integer isTop) {
        this.isTop = isTop;
    }

    /**
     * Fluent setter for the stored length. It does not look at text, so text(...) followed by
     * textLength(...) with another number leaves the two out of step.
     */
    public ChildTagComment textLength(Integer textLength) {
        this.textLength = textLength;
        return this;
    }

    /**
     * 子子评论-文字长度
     *
     * @return textLength
     **/
    public Integer getTextLength() {
        return textLength;
    }

    public void setTextLength(Integer textLength) {
        this.textLength = textLength;
    }

    public ChildTagComment delUid(String delUid) {
        this.delUid = delUid;
        return this;
    }

    /**
     * 删除操作用户UID
     *
     * @return delUid
     **/
    public String getDelUid() {
        return delUid;
    }

    public void setDelUid(String delUid) {
        this.delUid = delUid;
    }

    public ChildTagComment delUserName(String delUserName) {
        this.delUserName = delUserName;
        return this;
    }

    /**
     * 删除操作用户姓名
     *
     * @return delUserName
     **/
    public String getDelUserName() {
        return delUserName;
    }

    public void setDelUserName(String delUserName) {
        this.delUserName = delUserName;
    }

    public ChildTagComment delTime(Long delTime) {
        this.delTime = delTime;
        return this;
    }

    /**
     * 删除操作时间
     *
     * @return delTime
     **/
    public Long getDelTime() {
        return delTime;
    }

    public void setDelTime(Long delTime) {
        this.delTime = delTime;
    }

    public ChildTagComment parentDel(Integer parentDel) {
        this.parentDel = parentDel;
        return this;
    }

    /**
     * comment_id所关联的评论的删除状态
     *
     * @return parentDel
     **/
    public Integer getParentDel() {
        return parentDel;
    }

    public void setParentDel(Integer parentDel) {
        this.parentDel = parentDel;
    }

    public ChildTagComment parentVerifyStatus(Integer parentVerifyStatus) {
        this.parentVerifyStatus = parentVerifyStatus;
        return this;
    }

    /**
     * comment_id所关联的评论是否已审核通过
     *
     * @return parentVerifyStatus
     **/
    public Integer getParentVerifyStatus() {
        return parentVerifyStatus;
    }

    public void setParentVerifyStatus(Integer parentVerifyStatus) {
        this.parentVerifyStatus = parentVerifyStatus;
    }

    public ChildTagComment cl(Integer cl) {
        this.cl = cl;
        return this;
    }

    /**
     * 子评论内容长度
     *
     * @return cl
     **/
    public Integer getCl() {
        return cl;
    }

    public void setCl(Integer cl) {
        this.cl = cl;
    }

    public ChildTagComment clt(Long clt) {
        this.clt = clt;
        return this;
    }

    /**
     * 子评论内容最后修改时间
     *
     * @return clt
     **/
    public Long getClt() {
        return clt;
    }

    public void setClt(Long clt) {
        this.clt = clt;
    }

    public ChildTagComment lastChildCt(Long lastChildCt) {
        this.lastChildCt = lastChildCt;
        return this;
    }

    /**
     * 子评论最后回复时间
     *
     * @return lastChildCt
     **/
    public Long getLastChildCt() {
        return lastChildCt;
    }

    public void setLastChildCt(Long lastChildCt) {
        this.lastChildCt = lastChildCt;
    }

    public ChildTagComment isReply(Integer isReply) {
        this.isReply = isReply;
        return this;
    }

    /**
     * 子评论是否有回复
     *
     * @return isReply
     **/
    public Integer getIsReply() {
        return isReply;
    }

    public void setIsReply(Integer isReply) {
        this.isReply = isReply;
    }

    public ChildTagComment isReplyChild(Integer isReplyChild) {
        this.isReplyChild = isReplyChild;
        return this;
    }

    /**
     * 子评论是否为回复子评论
     *
     * @return isReplyChild
     **/
    public Integer getIsReplyChild() {
        return isReplyChild;
    }

    public void setIsReplyChild(Integer isReplyChild) {
        this.isReplyChild = isReplyChild;
    }

    public ChildTagComment replyTargetCommentId(String replyTargetCommentId) {
        this.replyTargetCommentId = replyTargetCommentId;
        return this;
    }

    /**
     * 若为回复子评论时,回复目标子评论的ID
     *
     * @return replyTargetCommentId
     **/
    public String getReplyTargetCommentId() {
        return replyTargetCommentId;
    }

    public void setReplyTargetCommentId(String replyTargetCommentId) {
        this.replyTargetCommentId = replyTargetCommentId;
    }

    public ChildTagComment replyTargetCommentName(String replyTargetCommentName) {
        this.replyTargetCommentName = replyTargetCommentName;
        return this;
    }

    /**
     * 若为回复子评论时,回复目标子评论的作者(昵称)
     *
     * @return replyTargetCommentName
     **/
    public String getReplyTargetCommentName() {
        return replyTargetCommentName;
    }

    public void setReplyTargetCommentName(String replyTargetCommentName) {
        this.replyTargetCommentName = replyTargetCommentName;
    }

    /**
     * Stores the caller's list by reference. Later changes the caller makes to it show up in this
     * bean, and addChildCommentIdsItem appends to that same list object.
     */
    public ChildTagComment childCommentIds(List<String> childCommentIds) {
        this.childCommentIds = childCommentIds;
        return this;
    }

    /**
     * Appends one id, creating the list on first use. Starting from null,
     * addChildCommentIdsItem("x") gives ["x"], and a second addChildCommentIdsItem("x") gives
     * ["x", "x"], because duplicates and null items are not filtered.
     */
    public ChildTagComment addChildCommentIdsItem(String childCommentIdsItem) {
        // Needed because the field starts null. Without this check, the first add on a default
        // bean would throw NullPointerException.
        if (this.childCommentIds == null) {
            this.childCommentIds = new ArrayList<String>();
        }
        // If the list stored earlier does not support add, for example a fixed-size one the caller
        // supplied, the failure comes from that list and the field is left as it was.
        this.childCommentIds.add(childCommentIdsItem);
        return this;
    }

    /**
     * 子子评论ID
     *
     * @return childCommentIds
     **/
    public List<String> getChildCommentIds() {
        // Returns the live list, not a copy. Mutating it changes this bean's equals and hashCode
        // results.
        return childCommentIds;
    }

    /**
     * Setting null here resets the field, so the next addChildCommentIdsItem starts a fresh
     * ArrayList instead of appending to the old list.
     */
    public void setChildCommentIds(List<String> childCommentIds) {
        this.childCommentIds = childCommentIds;
    }

    public ChildTagComment syncTag(String syncTag) {
        this.syncTag = syncTag;
        return this;
    }

    /**
     * 同步标记
     *
     * @return syncTag
     **/
    public String getSyncTag() {
        return syncTag;
    }

    public void setSyncTag(String syncTag) {
        this.syncTag = syncTag;
    }

    public ChildTagComment myAvatarUrl(String myAvatarUrl) {
        this.myAvatarUrl = myAvatarUrl;
        return this;
    }

    /**
     * 抓取用户头像链接
     *
     * @return myAvatarUrl
     **/
    public String getMyAvatarUrl() {
        return myAvatarUrl;
    }

    public void setMyAvatarUrl(String myAvatarUrl) {
        this.myAvatarUrl = myAvatarUrl;
    }

    public ChildTagComment isAutoVerify(Integer isAutoVerify) {
        this.isAutoVerify = isAutoVerify;
        return this;
    }

    /**
     * 是否自动审核
     *
     * @return isAutoVerify
     **/
    public Integer getIsAutoVerify() {
        return isAutoVerify;
    }

    public void setIsAutoVerify(Integer isAutoVerify) {
        this.isAutoVerify = isAutoVerify;
    }

    public ChildTagComment isBannedToPost(Integer isBannedToPost) {
        this.isBannedToPost = isBannedToPost;
        return this;
    }

    /**
     * 是否被禁言
     *
     * @return isBannedToPost
     **/
    public Integer getIsBannedToPost() {
        return isBannedToPost;
    }

    public void setIsBannedToPost(Integer isBannedToPost) {
        this.isBannedToPost = isBannedToPost;
    }

    /**
     * Fluent setter for the last field. Like the others, it stores null or any Integer as given
     * and returns this.
     */
    public ChildTagComment praiseNumber(Integer praiseNumber) {
        this.praiseNumber = praiseNumber;
        return this;
    }

    /**
     * 子评论点赞总数量
     *
     * @return praiseNumber
     **/
    public Integer getPraiseNumber() {
        return praiseNumber;
    }

    /**
     * Void counterpart of praiseNumber(...). eulogizeCount is left untouched.
     */
    public void setPraiseNumber(Integer praiseNumber) {
        this.praiseNumber = praiseNumber;
    }

    /**
     * Value equality over every instance field, so two default-constructed beans are equal.
     * Setting text on one of them alone makes them unequal.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass() rather than instanceof, so an instance of a subclass is never equal to a
        // plain ChildTagComment, and the relation stays symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ChildTagComment childTagComment = (ChildTagComment) o;
        // Objects.equals is null-safe, so two null msgType values match while null and 0 do not.
        // childCommentIds is compared with List.equals: the elements must match in order, so
        // ["a","b"] and ["b","a"] differ.
        return Objects.equals(this.commentId, childTagComment.commentId) &&
                Objects.equals(this.myUid, childTagComment.myUid) &&
                Objects.equals(this.msgType, childTagComment.msgType) &&
                Objects.equals(this.msgClientTag, childTagComment.msgClientTag) &&
                Objects.equals(this.ct, childTagComment.ct) &&
                Objects.equals(this.mt, childTagComment.mt) &&
                Objects.equals(this.text, childTagComment.text) &&
                Objects.equals(this.textColor, childTagComment.textColor) &&
                Objects.equals(this.fileName, childTagComment.fileName) &&
                Objects.equals(this.fileSize, childTagComment.fileSize) &&
                Objects.equals(this.ratio, childTagComment.ratio) &&
                Objects.equals(this.fileCreateTime, childTagComment.fileCreateTime) &&
                Objects.equals(this.fileModifyTime, childTagComment.fileModifyTime) &&
                Objects.equals(this.oImageUrl, childTagComment.oImageUrl) &&
                Objects.equals(this.bImageUrl, childTagComment.bImageUrl) &&
                Objects.equals(this.videoUrl, childTagComment.videoUrl) &&
                Objects.equals(this.audioLength, childTagComment.audioLength) &&
                Objects.equals(this.voiceUrl, childTagComment.voiceUrl) &&
                Objects.equals(this.del, childTagComment.del) &&
                Objects.equals(this.nickname, childTagComment.nickname) &&
                Objects.equals(this.displayName, childTagComment.displayName) &&
                Objects.equals(this.cid, childTagComment.cid) &&
                Objects.equals(this.parentCommentId, childTagComment.parentCommentId) &&
                Objects.equals(this.isAnonymous, childTagComment.isAnonymous) &&
                Objects.equals(this.replyNumber, childTagComment.replyNumber) &&
                Objects.equals(this.verifyReplyNumber, childTagComment.verifyReplyNumber) &&
                Objects.equals(this.isSmsReply, childTagComment.isSmsReply) &&
                Objects.equals(this.eulogizeCount, childTagComment.eulogizeCount) &&
                Objects.equals(this.verifyStatus, childTagComment.verifyStatus) &&
                Objects.equals(this.verifyStatusDes, childTagComment.verifyStatusDes) &&
                Objects.equals(this.verifyUid, childTagComment.verifyUid) &&
                Objects.equals(this.verifyUserName, childTagComment.verifyUserName) &&
                Objects.equals(this.verifyTime, childTagComment.verifyTime) &&
                Objects.equals(this.isEssence, childTagComment.isEssence) &&
                Objects.equals(this.isTop, childTagComment.isTop) &&
                Objects.equals(this.textLength, childTagComment.textLength) &&
                Objects.equals(this.delUid, childTagComment.delUid) &&
                Objects.equals(this.delUserName, childTagComment.delUserName) &&
                Objects.equals(this.delTime, childTagComment.delTime) &&
                Objects.equals(this.parentDel, childTagComment.parentDel) &&
                Objects.equals(this.parentVerifyStatus, childTagComment.parentVerifyStatus) &&
                Objects.equals(this.cl, childTagComment.cl) &&
                Objects.equals(this.clt, childTagComment.clt) &&
                Objects.equals(this.lastChildCt, childTagComment.lastChildCt) &&
                Objects.equals(this.isReply, childTagComment.isReply) &&
                Objects.equals(this.isReplyChild, childTagComment.isReplyChild) &&
                Objects.equals(this.replyTargetCommentId, childTagComment.replyTargetCommentId) &&
                Objects.equals(this.replyTargetCommentName, childTagComment.replyTargetCommentName) &&
                Objects.equals(this.childCommentIds, childTagComment.childCommentIds) &&
                Objects.equals(this.syncTag, childTagComment.syncTag) &&
                Objects.equals(this.myAvatarUrl, childTagComment.myAvatarUrl) &&
                Objects.equals(this.isAutoVerify, childTagComment.isAutoVerify) &&
                Objects.equals(this.isBannedToPost, childTagComment.isBannedToPost) &&
                Objects.equals(this.praiseNumber, childTagComment.praiseNumber);
    }

    /**
     * Hashes the same fields that equals compares, so equal beans hash alike. All fields are
     * mutable, so changing one after the bean is used as a HashMap key or HashSet member leaves it
     * stranded under its old hash.
     */
    @Override
    public int hashCode() {
        // Objects.hash puts the fields into one array and hashes it. A null field contributes 0,
        // and the list contributes its element-based hash, so adding a child id changes the
        // result.
        return Objects.hash(commentId, myUid, msgType, msgClientTag, ct, mt, text, textColor, fileName, fileSize, ratio, fileCreateTime, fileModifyTime, oImageUrl, bImageUrl, videoUrl, audioLength, voiceUrl, del, nickname, displayName, cid, parentCommentId, isAnonymous, replyNumber, verifyReplyNumber, isSmsReply, eulogizeCount, verifyStatus, verifyStatusDes, verifyUid, verifyUserName, verifyTime, isEssence, isTop, textLength, delUid, delUserName, delTime, parentDel, parentVerifyStatus, cl, clt, lastChildCt, isReply, isReplyChild, replyTargetCommentId, replyTargetCommentName, childCommentIds, syncTag, myAvatarUrl, isAutoVerify, isBannedToPost, praiseNumber);
    }

    /**
     * Builds a multi-line dump with one labelled line per field, indented four spaces inside
     * braces. A default bean shows lines such as "    msgType: null" and "    ct: 0".
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The header uses the class name as literal text, so a subclass still prints
        // ChildTagComment here.
        sb.append("class ChildTagComment {\n");
        sb.append("    commentId: ").append(toIndentedString(commentId)).append("\n");
        sb.append("    myUid: ").append(toIndentedString(myUid)).append("\n");
        sb.append("    msgType: ").append(toIndentedString(msgType)).append("\n");
        sb.append("    msgClientTag: ").append(toIndentedString(msgClientTag)).append("\n");
        sb.append("    ct: ").append(toIndentedString(ct)).append("\n");
        sb.append("    mt: ").append(toIndentedString(mt)).append("\n");
        // Text that contains line breaks goes through toIndentedString, so its later lines are
        // indented instead of starting at column zero.
        sb.append("    text: ").append(toIndentedString(text)).append("\n");
        sb.append("    textColor: ").append(toIndentedString(textColor)).append("\n");
        sb.append("    fileName: ").append(toIndentedString(fileName)).append("\n");
        sb.append("    fileSize: ").append(toIndentedString(fileSize)).append("\n");
        sb.append("    ratio: ").append(toIndentedString(ratio)).append("\n");
        sb.append("    fileCreateTime: ").append(toIndentedString(fileCreateTime)).append("\n");
        sb.append("    fileModifyTime: ").append(toIndentedString(fileModifyTime)).append("\n");
        sb.append("    oImageUrl: ").append(toIndentedString(oImageUrl)).append("\n");
        sb.append("    bImageUrl: ").append(toIndentedString(bImageUrl)).append("\n");
        sb.append("    videoUrl: ").append(toIndentedString(videoUrl)).append("\n");
        sb.append("    audioLength: ").append(toIndentedString(audioLength)).append("\n");
        sb.append("    voiceUrl: ").append(toIndentedString(voiceUrl)).append("\n");
        sb.append("    del: ").append(toIndentedString(del)).append("\n");
        sb.append("    nickname: ").append(toIndentedString(nickname)).append("\n");
        sb.append("    displayName: ").append(toIndentedString(displayName)).append("\n");
        sb.append("    cid: ").append(toIndentedString(cid)).append("\n");
        sb.append("    parentCommentId: ").append(toIndentedString(parentCommentId)).append("\n");
        sb.append("    isAnonymous: ").append(toIndentedString(isAnonymous)).append("\n");
        sb.append("    replyNumber: ").append(toIndentedString(replyNumber)).append("\n");
        sb.append("    verifyReplyNumber: ").append(toIndentedString(verifyReplyNumber)).append("\n");
        sb.append("    isSmsReply: ").append(toIndentedString(isSmsReply)).append("\n");
        sb.append("    eulogizeCount: ").append(toIndentedString(eulogizeCount)).append("\n");
        sb.append("    verifyStatus: ").append(toIndentedString(verifyStatus)).append("\n");
        sb.append("    verifyStatusDes: ").append(toIndentedString(verifyStatusDes)).append("\n");
        sb.append("    verifyUid: ").append(toIndentedString(verifyUid)).append("\n");
        sb.append("    verifyUserName: ").append(toIndentedString(verifyUserName)).append("\n");
        sb.append("    verifyTime: ").append(toIndentedString(verifyTime)).append("\n");
        sb.append("    isEssence: ").append(toIndentedString(isEssence)).append("\n");
        sb.append("    isTop: ").append(toIndentedString(isTop)).append("\n");
        sb.append("    textLength: ").append(toIndentedString(textLength)).append("\n");
        sb.append("    delUid: ").append(toIndentedString(delUid)).append("\n");
        sb.append("    delUserName: ").append(toIndentedString(delUserName)).append("\n");
        sb.append("    delTime: ").append(toIndentedString(delTime)).append("\n");
        sb.append("    parentDel: ").append(toIndentedString(parentDel)).append("\n");
        sb.append("    parentVerifyStatus: ").append(toIndentedString(parentVerifyStatus)).append("\n");
        sb.append("    cl: ").append(toIndentedString(cl)).append("\n");
        sb.append("    clt: ").append(toIndentedString(clt)).append("\n");
        sb.append("    lastChildCt: ").append(toIndentedString(lastChildCt)).append("\n");
        sb.append("    isReply: ").append(toIndentedString(isReply)).append("\n");
        sb.append("    isReplyChild: ").append(toIndentedString(isReplyChild)).append("\n");
        sb.append("    replyTargetCommentId: ").append(toIndentedString(replyTargetCommentId)).append("\n");
        sb.append("    replyTargetCommentName: ").append(toIndentedString(replyTargetCommentName)).append("\n");
        // The list prints through its own toString, for example [a, b], or as null when it was
        // never set.
        sb.append("    childCommentIds: ").append(toIndentedString(childCommentIds)).append("\n");
        sb.append("    syncTag: ").append(toIndentedString(syncTag)).append("\n");
        sb.append("    myAvatarUrl: ").append(toIndentedString(myAvatarUrl)).append("\n");
        sb.append("    isAutoVerify: ").append(toIndentedString(isAutoVerify)).append("\n");
        sb.append("    isBannedToPost: ").append(toIndentedString(isBannedToPost)).append("\n");
        sb.append("    praiseNumber: ").append(toIndentedString(praiseNumber)).append("\n");
        // The closing brace has no trailing newline, so callers that nest this output control the
        // line ending themselves.
        sb.append("}");
        return sb.toString();
    }

    /**
     * Formats one value for toString. Null becomes the text null rather than causing an exception,
     * and anything else uses its own toString.
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        // Adds four spaces after each line break. Text "hi\nthere" becomes "hi\n    there", so
        // continuation lines start at the same column as the field labels.
        return o.toString().replace("\n", "\n    ");
    }

}
