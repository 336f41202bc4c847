/*
 * Holds one comment record as a mutable bean that Gson maps to and from JSON. Each private field
 * carries the JSON key it binds to. Alongside the scalar fields it holds a list of ChildTagComment
 * items and a separate list of string ids. Gson reads and writes the fields directly, so the
 * accessors play no part in the JSON form. Each property has a chaining method that returns this,
 * a getter and a setter, and none of them check their input. Field initializers give a new object
 * its defaults, and equals, hashCode and toString each walk the same fields in declaration order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TagComment implements Serializable {
    /**
     * Keeps Java serialization on a fixed version id, so changing this value makes streams written
     * with the old one fail with InvalidClassException. Writing an instance also requires that the
     * lists held in childComments and childCommentIds, and every element in them, are serializable
     * at that moment; otherwise writeObject throws NotSerializableException.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("comment_id")
    private String commentId = "";
    
    /**
     * Compared with String.equals inside equals, so a value of null and the default empty string
     * count as different: an object read from JSON with "my_uid": null is not equal to one built
     * in code that kept the default.
     */
    @SerializedName("my_uid")
    private String myUid = "";
    
    /**
     * Unlike most Integer fields here, this one starts null, so getMsgType() returns null when
     * msg_type was never supplied. Callers must check for null before unboxing to int, which would
     * throw NullPointerException.
     */
    @SerializedName("msg_type")
    private Integer msgType = null;
    
    /**
     * Starts as the string "0" rather than empty, so a payload without msg_client_tag yields "0".
     * It stays a String throughout, so "0" and "00" are different values in equals.
     */
    @SerializedName("msg_client_tag")
    private String msgClientTag = "0";
    
    /**
     * A boxed Long with 0L as its default, so a missing key reads as 0 and unboxing it works; only
     * an explicit JSON null or a null passed to a setter makes it null.
     */
    @SerializedName("ct")
    private Long ct = 0L;
    
    @SerializedName("mt")
    private Long mt = 0L;
    
    /**
     * Stored exactly as given. Nothing in this class links it to textLength, so setting one leaves
     * the other unchanged and the two can disagree.
     */
    @SerializedName("text")
    private String text = "";
    
    @SerializedName("text_color")
    private String textColor = "";
    
    @SerializedName("file_name")
    private String fileName = "";
    
    /**
     * Kept as a String like the other file_ fields. Gson's String adapter also accepts a bare JSON
     * number here and keeps its text, so 2048 arrives as "2048". Any arithmetic on it needs the
     * caller to parse it first.
     */
    @SerializedName("file_size")
    private String fileSize = "";
    
    /**
     * Free-form String; nothing here parses it or checks its format.
     */
    @SerializedName("ratio")
    private String ratio = "";
    
    @SerializedName("file_create_time")
    private String fileCreateTime = "";
    
    @SerializedName("file_modify_time")
    private String fileModifyTime = "";
    
    /**
     * Because a single lowercase letter is followed by an uppercase one, the accessors come out as
     * getOImageUrl and setOImageUrl. Gson maps through the field and its o_image_url key, so these
     * accessor names have no effect on the JSON.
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
     * An Integer flag starting at 0, stored as received. No method in this class ties it to
     * delUid, delUserName or delTime, and none of them is cleared or set when it changes.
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
     * Starts null rather than 0, like msgType. An object that never received is_anonymous is
     * therefore not equal to one that received 0, and its hashCode usually differs too.
     */
    @SerializedName("is_anonymous")
    private Integer isAnonymous = null;
    
    /**
     * A counter starting at 0 that is never recomputed here. For example, addChildCommentsItem
     * appends to childComments and leaves this value as it was.
     */
    @SerializedName("reply_number")
    private Integer replyNumber = 0;
    
    @SerializedName("verify_reply_number")
    private Integer verifyReplyNumber = 0;
    
    @SerializedName("is_sms_reply")
    private Integer isSmsReply = 0;
    
    @SerializedName("eulogize_count")
    private Integer eulogizeCount = 0;
    
    /**
     * Starts at 1 rather than 0, as parentVerifyStatus does, so a record without verify_status
     * reads back as 1, not 0 or null.
     */
    @SerializedName("verify_status")
    private Integer verifyStatus = 1;
    
    @SerializedName("verify_status_des")
    private String verifyStatusDes = "";
    
    @SerializedName("verify_uid")
    private String verifyUid = "";
    
    @SerializedName("verify_user_name")
    private String verifyUserName = "";
    
    @SerializedName("verify_time")
    private Long verifyTime = 0L;
    
    @SerializedName("is_essence")
    private Integer isEssence = 0;
    
    @SerializedName("is_top")
    private Integer isTop = 0;
    
    @SerializedName("text_length")
    private Integer textLength = 0;
    
    @SerializedName("del_uid")
    private String delUid = "";
    
    @SerializedName("del_user_name")
    private String delUserName = "";
    
    @SerializedName("del_time")
    private Long delTime = 0L;
    
    @SerializedName("parent_del")
    private Integer parentDel = 0;
    
    @SerializedName("parent_verify_status")
    private Integer parentVerifyStatus = 1;
    
    @SerializedName("cl")
    private Integer cl = 0;
    
    @SerializedName("clt")
    private Long clt = 0L;
    
    /**
     * Not derived from childComments. Adding or replacing child items leaves it at whatever value
     * was last set or deserialized.
     */
    @SerializedName("last_child_ct")
    private Long lastChildCt = 0L;
    
    @SerializedName("is_reply")
    private Integer isReply = 0;
    
    @SerializedName("is_reply_child")
    private Integer isReplyChild = 0;
    
    @SerializedName("reply_target_comment_id")
    private String replyTargetCommentId = "";
    
    @SerializedName("reply_target_comment_name")
    private String replyTargetCommentName = "";
    
    /**
     * Starts null rather than empty, so getChildComments() returns null until childComments,
     * setChildComments or addChildCommentsItem supplies a list, and iterating code must handle
     * that case. When child_comments is present, Gson fills this field with a list of
     * ChildTagComment built from the array.
     */
    @SerializedName("child_comments")
    private List<ChildTagComment> childComments = null;
    
    /**
     * Kept separately from childComments: nothing here keeps these ids in step with the
     * ChildTagComment items, so the two lists can differ in size, order or content.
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
     * equals, hashCode and toString name the fields explicitly, so any field added after this one
     * is ignored by all three until it is written into each of them.
     */
    @SerializedName("praise_number")
    private Integer praiseNumber = 0;
    
    /**
     * Comment ID.
     */
    public TagComment commentId(String commentId) {
        this.commentId = commentId;
        // Returning this lets property calls chain in one expression. For example, new
        // TagComment().commentId(a).myUid(b) sets both fields and yields that same object. The
        // argument is stored as passed, null included.
        return this;
    }

     /**
     * Comment ID.
     * @return commentId
    **/
    public String getCommentId() {
        return commentId;
    }

    /**
     * Has the same effect as commentId(String) but returns nothing, for code that expects
     * bean-style setters. Like every setter here, it performs no validation.
     */
    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public TagComment myUid(String myUid) {
        this.myUid = myUid;
        return this;
    }

     /**
     * 用户ID.
     * @return myUid
    **/
    public String getMyUid() {
        return myUid;
    }

    public void setMyUid(String myUid) {
        this.myUid = myUid;
    }

    /**
     * Passing null puts the field back in its initial state, since msgType starts null.
     */
    public TagComment msgType(Integer msgType) {
        this.msgType = msgType;
        return this;
    }

     /**
     * 消息类型
     * @return msgType
    **/
    public Integer getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public TagComment msgClientTag(String msgClientTag) {
        this.msgClientTag = msgClientTag;
        return this;
    }

     /**
     * 客户端自定义标签
     * @return msgClientTag
    **/
    public String getMsgClientTag() {
        return msgClientTag;
    }

    public void setMsgClientTag(String msgClientTag) {
        this.msgClientTag = msgClientTag;
    }

    /**
     * Takes a boxed Long, so a null argument is accepted and replaces the 0L default with null.
     */
    public TagComment ct(Long ct) {
        this.ct = ct;
        return this;
    }

     /**
     * 消息创建时间戳
     * @return ct
    **/
    public Long getCt() {
        return ct;
    }

    public void setCt(Long ct) {
        this.ct = ct;
    }

    public TagComment mt(Long mt) {
        this.mt = mt;
        return this;
    }

     /**
     * 消息修改时间戳，初始为0
     * @return mt
    **/
    public Long getMt() {
        return mt;
    }

    public void setMt(Long mt) {
        this.mt = mt;
    }

    public TagComment text(String text) {
        this.text = text;
        return this;
    }

     /**
     * 回复内容
     * @return text
    **/
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public TagComment textColor(String textColor) {
        this.textColor = textColor;
        return this;
    }

     /**
     * 自定义文字颜色
     * @return textColor
    **/
    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public TagComment fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

     /**
     * 文件名
     * @return fileName
    **/
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public TagComment fileSize(String fileSize) {
        this.fileSize = fileSize;
        return this;
    }

     /**
     * 文件大小
     * @return fileSize
    **/
    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public TagComment ratio(String ratio) {
        this.ratio = ratio;
        return this;
    }

     /**
     * w*h比例
     * @return ratio
    **/
    public String getRatio() {
        return ratio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public TagComment fileCreateTime(String fileCreateTime) {
        this.fileCreateTime = fileCreateTime;
        return this;
    }

     /**
     * 文件创建时间戳
     * @return fileCreateTime
    **/
    public String getFileCreateTime() {
        return fileCreateTime;
    }

    public void setFileCreateTime(String fileCreateTime) {
        this.fileCreateTime = fileCreateTime;
    }

    public TagComment fileModifyTime(String fileModifyTime) {
        this.fileModifyTime = fileModifyTime;
        return this;
    }

     /**
     * 文件上次修改时间戳
     * @return fileModifyTime
    **/
    public String getFileModifyTime() {
        return fileModifyTime;
    }

    public void setFileModifyTime(String fileModifyTime) {
        this.fileModifyTime = fileModifyTime;
    }

    public TagComment oImageUrl(String oImageUrl) {
        this.oImageUrl = oImageUrl;
        return this;
    }

     /**
     * 原图URL
     * @return oImageUrl
    **/
    public String getOImageUrl() {
        return oImageUrl;
    }

    public void setOImageUrl(String oImageUrl) {
        this.oImageUrl = oImageUrl;
    }

    public TagComment bImageUrl(String bImageUrl) {
        this.bImageUrl = bImageUrl;
        return this;
    }

     /**
     * 缩略图URL
     * @return bImageUrl
    **/
    public String getBImageUrl() {
        return bImageUrl;
    }

    public void setBImageUrl(String bImageUrl) {
        this.bImageUrl = bImageUrl;
    }

    public TagComment videoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

     /**
     * 视频URL
     * @return videoUrl
    **/
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public TagComment audioLength(String audioLength) {
        this.audioLength = audioLength;
        return this;
    }

     /**
     * 语音时长
     * @return audioLength
    **/
    public String getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(String audioLength) {
        this.audioLength = audioLength;
    }

    public TagComment voiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
        return this;
    }

     /**
     * 语音URL
     * @return voiceUrl
    **/
    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public TagComment del(Integer del) {
        this.del = del;
        return this;
    }

     /**
     * 消息删除标识
     * @return del
    **/
    public Integer getDel() {
        return del;
    }

    public void setDel(Integer del) {
        this.del = del;
    }

    public TagComment nickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

     /**
     * 姓名(昵称)
     * @return nickname
    **/
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public TagComment displayName(String displayName) {
        this.displayName = displayName;
        return this;
    }

     /**
     * 姓名（显示名称）
     * @return displayName
    **/
    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public TagComment cid(String cid) {
        this.cid = cid;
        return this;
    }

     /**
     * 公司ID
     * @return cid
    **/
    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public TagComment parentCommentId(String parentCommentId) {
        this.parentCommentId = parentCommentId;
        return this;
    }

     /**
     * 父评论ID
     * @return parentCommentId
    **/
    public String getParentCommentId() {
        return parentCommentId;
    }

    public void setParentCommentId(String parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    public TagComment isAnonymous(Integer isAnonymous) {
        this.isAnonymous = isAnonymous;
        return this;
    }

     /**
     * 是否是匿名评论 1：是 0：不是
     * @return isAnonymous
    **/
    public Integer getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(Integer isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public TagComment replyNumber(Integer replyNumber) {
        this.replyNumber = replyNumber;
        return this;
    }

     /**
     * 回复的次数
     * @return replyNumber
    **/
    public Integer getReplyNumber() {
        return replyNumber;
    }

    public void setReplyNumber(Integer replyNumber) {
        this.replyNumber = replyNumber;
    }

    public TagComment verifyReplyNumber(Integer verifyReplyNumber) {
        this.verifyReplyNumber = verifyReplyNumber;
        return this;
    }

     /**
     * 待审核的回复的次数
     * @return verifyReplyNumber
    **/
    public Integer getVerifyReplyNumber() {
        return verifyReplyNumber;
    }

    public void setVerifyReplyNumber(Integer verifyReplyNumber) {
        this.verifyReplyNumber = verifyReplyNumber;
    }

    public TagComment isSmsReply(Integer isSmsReply) {
        this.isSmsReply = isSmsReply;
        return this;
    }

     /**
     * 是否短信回复 1:是 0：不是
     * @return isSmsReply
    **/
    public Integer getIsSmsReply() {
        return isSmsReply;
    }

    public void setIsSmsReply(Integer isSmsReply) {
        this.isSmsReply = isSmsReply;
    }

    public TagComment eulogizeCount(Integer eulogizeCount) {
        this.eulogizeCount = eulogizeCount;
        return this;
    }

     /**
     * 赞的次数
     * @return eulogizeCount
    **/
    public Integer getEulogizeCount() {
        return eulogizeCount;
    }

    public void setEulogizeCount(Integer eulogizeCount) {
        this.eulogizeCount = eulogizeCount;
    }

    public TagComment verifyStatus(Integer verifyStatus) {
        this.verifyStatus = verifyStatus;
        return this;
    }

     /**
     * 评论审核状态
     * @return verifyStatus
    **/
    public Integer getVerifyStatus() {
        return verifyStatus;
    }

    public void setVerifyStatus(Integer verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    public TagComment verifyStatusDes(String verifyStatusDes) {
        this.verifyStatusDes = verifyStatusDes;
        return this;
    }

     /**
     * 评论审核状态描述
     * @return verifyStatusDes
    **/
    public String getVerifyStatusDes() {
        return verifyStatusDes;
    }

    public void setVerifyStatusDes(String verifyStatusDes) {
        this.verifyStatusDes = verifyStatusDes;
    }

    public TagComment verifyUid(String verifyUid) {
        this.verifyUid = verifyUid;
        return this;
    }

     /**
     * 审核人ID
     * @return verifyUid
    **/
    public String getVerifyUid() {
        return verifyUid;
    }

    public void setVerifyUid(String verifyUid) {
        this.verifyUid = verifyUid;
    }

    public TagComment verifyUserName(String verifyUserName) {
        this.verifyUserName = verifyUserName;
        return this;
    }

     /**
     * 审核人的姓名
     * @return verifyUserName
    **/
    public String getVerifyUserName() {
        return verifyUserName;
    }

    public void setVerifyUserName(String verifyUserName) {
        this.verifyUserName = verifyUserName;
    }

    public TagComment verifyTime(Long verifyTime) {
        this.verifyTime = verifyTime;
        return this;
    }

     /**
     * 审核时间戳
     * @return verifyTime
    **/
    public Long getVerifyTime() {
        return verifyTime;
    }

    public void setVerifyTime(Long verifyTime) {
        this.verifyTime = verifyTime;
    }

    public TagComment isEssence(Integer isEssence) {
        this.isEssence = isEssence;
        return this;
    }

     /**
     * 是否是精华评论 1：是 0:不是，默认为不是
     * @return isEssence
    **/
    public Integer getIsEssence() {
        return isEssence;
    }

    public void setIsEssence(Integer isEssence) {
        this.isEssence = isEssence;
    }

    public TagComment isTop(Integer isTop) {
        this.isTop = isTop;
        return this;
    }

     /**
     * 是否置顶
     * @return isTop
    **/
    public Integer getIsTop() {
        return isTop;
    }

    public void setIsTop(Integer isTop) {
        this.isTop = isTop;
    }

    /**
     * Stored as given, without comparing it to text or rejecting negative numbers.
     */
    public TagComment textLength(Integer textLength) {
        this.textLength = textLength;
        return this;
    }

     /**
     * 一段文字的长度（字数）
     * @return textLength
    **/
    public Integer getTextLength() {
        return textLength;
    }

    public void setTextLength(Integer textLength) {
        this.textLength = textLength;
    }

    public TagComment delUid(String delUid) {
        this.delUid = delUid;
        return this;
    }

     /**
     * 删除人ID
     * @return delUid
    **/
    public String getDelUid() {
        return delUid;
    }

    public void setDelUid(String delUid) {
        this.delUid = delUid;
    }

    public TagComment delUserName(String delUserName) {
        this.delUserName = delUserName;
        return this;
    }

     /**
     * 删除人名称
     * @return delUserName
    **/
    public String getDelUserName() {
        return delUserName;
    }

    public void setDelUserName(String delUserName) {
        this.delUserName = delUserName;
    }

    public TagComment delTime(Long delTime) {
        this.delTime = delTime;
        return this;
    }

     /**
     * 删除时间
     * @return delTime
    **/
    public Long getDelTime() {
        return delTime;
    }

    public void setDelTime(Long delTime) {
        this.delTime = delTime;
    }

    public TagComment parentDel(Integer parentDel) {
        this.parentDel = parentDel;
        return this;
    }

     /**
     * 父评论的删除标识
     * @return parentDel
    **/
    public Integer getParentDel() {
        return parentDel;
    }

    public void setParentDel(Integer parentDel) {
        this.parentDel = parentDel;
    }

    public TagComment parentVerifyStatus(Integer parentVerifyStatus) {
        this.parentVerifyStatus = parentVerifyStatus;
        return this;
    }

     /**
     * 父评论的审核标识
     * @return parentVerifyStatus
    **/
    public Integer getParentVerifyStatus() {
        return parentVerifyStatus;
    }

    public void setParentVerifyStatus(Integer parentVerifyStatus) {
        this.parentVerifyStatus = parentVerifyStatus;
    }

    public TagComment cl(Integer cl) {
        this.cl = cl;
        return this;
    }

     /**
     * 子评论数量
     * @return cl
    **/
    public Integer getCl() {
        return cl;
    }

    public void setCl(Integer cl) {
        this.cl = cl;
    }

    public TagComment clt(Long clt) {
        this.clt = clt;
        return this;
    }

     /**
     * 子评论总回复时间
     * @return clt
    **/
    public Long getClt() {
        return clt;
    }

    public void setClt(Long clt) {
        this.clt = clt;
    }

    public TagComment lastChildCt(Long lastChildCt) {
        this.lastChildCt = lastChildCt;
        return this;
    }

     /**
     * 二级评论最后一条评论的ct
     * @return lastChildCt
    **/
    public Long getLastChildCt() {
        return lastChildCt;
    }

    public void setLastChildCt(Long lastChildCt) {
        this.lastChildCt = lastChildCt;
    }

    public TagComment isReply(Integer isReply) {
        this.isReply = isReply;
        return this;
    }

     /**
     * 是否是回复评论 1：是 0：不是，默认为不是
     * @return isReply
    **/
    public Integer getIsReply() {
        return isReply;
    }

    public void setIsReply(Integer isReply) {
        this.isReply = isReply;
    }

    public TagComment isReplyChild(Integer isReplyChild) {
        this.isReplyChild = isReplyChild;
        return this;
    }

     /**
     * 评论是否是回复二级评论
     * @return isReplyChild
    **/
    public Integer getIsReplyChild() {
        return isReplyChild;
    }

    public void setIsReplyChild(Integer isReplyChild) {
        this.isReplyChild = isReplyChild;
    }

    public TagComment replyTargetCommentId(String replyTargetCommentId) {
        this.replyTargetCommentId = replyTargetCommentId;
        return this;
    }

     /**
     * 回复父评论的ID
     * @return replyTargetCommentId
    **/
    public String getReplyTargetCommentId() {
        return replyTargetCommentId;
    }

    public void setReplyTargetCommentId(String replyTargetCommentId) {
        this.replyTargetCommentId = replyTargetCommentId;
    }

    public TagComment replyTargetCommentName(String replyTargetCommentName) {
        this.replyTargetCommentName = replyTargetCommentName;
        return this;
    }

     /**
     * 回复父评论的名字
     * @return replyTargetCommentName
    **/
    public String getReplyTargetCommentName() {
        return replyTargetCommentName;
    }

    public void setReplyTargetCommentName(String replyTargetCommentName) {
        this.replyTargetCommentName = replyTargetCommentName;
    }

    /**
     * Keeps the reference passed in without copying it. Later changes made through the caller's
     * reference therefore show up in this object, including in its equals and hashCode results.
     */
    public TagComment childComments(List<ChildTagComment> childComments) {
        this.childComments = childComments;
        return this;
    }

    public TagComment addChildCommentsItem(ChildTagComment childCommentsItem) {
        // Creates an ArrayList on first use so the add below never runs on a null list. A list
        // supplied earlier is used as is, so adding to an unmodifiable one throws
        // UnsupportedOperationException.
        if (this.childComments == null) {
            this.childComments = new ArrayList<ChildTagComment>();
        }
        // Appends at the end in call order. Null items and duplicates are added like any other,
        // since ArrayList accepts both.
        this.childComments.add(childCommentsItem);
        return this;
    }

     /**
     * 二级评论列表
     * @return childComments
    **/
    public List<ChildTagComment> getChildComments() {
        // Returns the stored reference itself, or null. Adding or removing elements through it
        // changes this object directly.
        return childComments;
    }

    /**
     * Passing null returns the field to its initial state, and a later addChildCommentsItem then
     * starts a fresh ArrayList.
     */
    public void setChildComments(List<ChildTagComment> childComments) {
        this.childComments = childComments;
    }

    public TagComment childCommentIds(List<String> childCommentIds) {
        this.childCommentIds = childCommentIds;
        return this;
    }

    public TagComment addChildCommentIdsItem(String childCommentIdsItem) {
        // Uses the same lazy creation as the child-comment list: the first add after construction
        // or after a null set allocates a new ArrayList.
        if (this.childCommentIds == null) {
            this.childCommentIds = new ArrayList<String>();
        }
        this.childCommentIds.add(childCommentIdsItem);
        return this;
    }

     /**
     * 二级评论id列表
     * @return childCommentIds
    **/
    public List<String> getChildCommentIds() {
        return childCommentIds;
    }

    public void setChildCommentIds(List<String> childCommentIds) {
        this.childCommentIds = childCommentIds;
    }

    public TagComment syncTag(String syncTag) {
        this.syncTag = syncTag;
        return this;
    }

     /**
     * 同步tag标识
     * @return syncTag
    **/
    public String getSyncTag() {
        return syncTag;
    }

    public void setSyncTag(String syncTag) {
        this.syncTag = syncTag;
    }

    public TagComment myAvatarUrl(String myAvatarUrl) {
        this.myAvatarUrl = myAvatarUrl;
        return this;
    }

     /**
     * 自己的头像地址
     * @return myAvatarUrl
    **/
    public String getMyAvatarUrl() {
        return myAvatarUrl;
    }

    public void setMyAvatarUrl(String myAvatarUrl) {
        this.myAvatarUrl = myAvatarUrl;
    }

    public TagComment isAutoVerify(Integer isAutoVerify) {
        this.isAutoVerify = isAutoVerify;
        return this;
    }

     /**
     * 是否自动审核 0:不是  1:是
     * @return isAutoVerify
    **/
    public Integer getIsAutoVerify() {
        return isAutoVerify;
    }

    public void setIsAutoVerify(Integer isAutoVerify) {
        this.isAutoVerify = isAutoVerify;
    }

    public TagComment isBannedToPost(Integer isBannedToPost) {
        this.isBannedToPost = isBannedToPost;
        return this;
    }

     /**
     * 是否被禁发布平台信息，1：是 0：不是  默认为不是
     * @return isBannedToPost
    **/
    public Integer getIsBannedToPost() {
        return isBannedToPost;
    }

    public void setIsBannedToPost(Integer isBannedToPost) {
        this.isBannedToPost = isBannedToPost;
    }

    public TagComment praiseNumber(Integer praiseNumber) {
        this.praiseNumber = praiseNumber;
        return this;
    }

     /**
     * 点赞次数
     * @return praiseNumber
    **/
    public Integer getPraiseNumber() {
        return praiseNumber;
    }

    public void setPraiseNumber(Integer praiseNumber) {
        this.praiseNumber = praiseNumber;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        // An identity shortcut: an object always equals itself, so no fields are compared.
        if (this == o) {
            return true;
        }
        // Comparing getClass() instead of using instanceof means an instance of a subclass never
        // equals a plain TagComment. This keeps the comparison symmetric in both directions.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TagComment tagComment = (TagComment) o;
        // Objects.equals treats two nulls as equal and a null against a non-null as different. The
        // chain compares fields in declaration order and stops at the first mismatch. The lists
        // compare by size and by element order using each element's own equals, so the
        // childComments result depends on how ChildTagComment defines equals. Example: two objects
        // that differ only in isAnonymous, null on one side and 0 on the other, are not equal.
        return Objects.equals(this.commentId, tagComment.commentId) &&
            Objects.equals(this.myUid, tagComment.myUid) &&
            Objects.equals(this.msgType, tagComment.msgType) &&
            Objects.equals(this.msgClientTag, tagComment.msgClientTag) &&
            Objects.equals(this.ct, tagComment.ct) &&
            Objects.equals(this.mt, tagComment.mt) &&
            Objects.equals(this.text, tagComment.text) &&
            Objects.equals(this.textColor, tagComment.textColor) &&
            Objects.equals(this.fileName, tagComment.fileName) &&
            Objects.equals(this.fileSize, tagComment.fileSize) &&
            Objects.equals(this.ratio, tagComment.ratio) &&
            Objects.equals(this.fileCreateTime, tagComment.fileCreateTime) &&
            Objects.equals(this.fileModifyTime, tagComment.fileModifyTime) &&
            Objects.equals(this.oImageUrl, tagComment.oImageUrl) &&
            Objects.equals(this.bImageUrl, tagComment.bImageUrl) &&
            Objects.equals(this.videoUrl, tagComment.videoUrl) &&
            Objects.equals(this.audioLength, tagComment.audioLength) &&
            Objects.equals(this.voiceUrl, tagComment.voiceUrl) &&
            Objects.equals(this.del, tagComment.del) &&
            Objects.equals(this.nickname, tagComment.nickname) &&
            Objects.equals(this.displayName, tagComment.displayName) &&
            Objects.equals(this.cid, tagComment.cid) &&
            Objects.equals(this.parentCommentId, tagComment.parentCommentId) &&
            Objects.equals(this.isAnonymous, tagComment.isAnonymous) &&
            Objects.equals(this.replyNumber, tagComment.replyNumber) &&
            Objects.equals(this.verifyReplyNumber, tagComment.verifyReplyNumber) &&
            Objects.equals(this.isSmsReply, tagComment.isSmsReply) &&
            Objects.equals(this.eulogizeCount, tagComment.eulogizeCount) &&
            Objects.equals(this.verifyStatus, tagComment.verifyStatus) &&
            Objects.equals(this.verifyStatusDes, tagComment.verifyStatusDes) &&
            Objects.equals(this.verifyUid, tagComment.verifyUid) &&
            Objects.equals(this.verifyUserName, tagComment.verifyUserName) &&
            Objects.equals(this.verifyTime, tagComment.verifyTime) &&
            Objects.equals(this.isEssence, tagComment.isEssence) &&
            Objects.equals(this.isTop, tagComment.isTop) &&
            Objects.equals(this.textLength, tagComment.textLength) &&
            Objects.equals(this.delUid, tagComment.delUid) &&
            Objects.equals(this.delUserName, tagComment.delUserName) &&
            Objects.equals(this.delTime, tagComment.delTime) &&
            Objects.equals(this.parentDel, tagComment.parentDel) &&
            Objects.equals(this.parentVerifyStatus, tagComment.parentVerifyStatus) &&
            Objects.equals(this.cl, tagComment.cl) &&
            Objects.equals(this.clt, tagComment.clt) &&
            Objects.equals(this.lastChildCt, tagComment.lastChildCt) &&
            Objects.equals(this.isReply, tagComment.isReply) &&
            Objects.equals(this.isReplyChild, tagComment.isReplyChild) &&
            Objects.equals(this.replyTargetCommentId, tagComment.replyTargetCommentId) &&
            Objects.equals(this.replyTargetCommentName, tagComment.replyTargetCommentName) &&
            Objects.equals(this.childComments, tagComment.childComments) &&
            Objects.equals(this.childCommentIds, tagComment.childCommentIds) &&
            Objects.equals(this.syncTag, tagComment.syncTag) &&
            Objects.equals(this.myAvatarUrl, tagComment.myAvatarUrl) &&
            Objects.equals(this.isAutoVerify, tagComment.isAutoVerify) &&
            Objects.equals(this.isBannedToPost, tagComment.isBannedToPost) &&
            Objects.equals(this.praiseNumber, tagComment.praiseNumber);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal objects give equal hash codes.
        // Every field can be changed through a setter, and any change alters the hash. An instance
        // must not be modified while it sits in a HashSet or serves as a HashMap key, or lookups
        // will no longer find it.
        return Objects.hash(commentId, myUid, msgType, msgClientTag, ct, mt, text, textColor, fileName, fileSize, ratio, fileCreateTime, fileModifyTime, oImageUrl, bImageUrl, videoUrl, audioLength, voiceUrl, del, nickname, displayName, cid, parentCommentId, isAnonymous, replyNumber, verifyReplyNumber, isSmsReply, eulogizeCount, verifyStatus, verifyStatusDes, verifyUid, verifyUserName, verifyTime, isEssence, isTop, textLength, delUid, delUserName, delTime, parentDel, parentVerifyStatus, cl, clt, lastChildCt, isReply, isReplyChild, replyTargetCommentId, replyTargetCommentName, childComments, childCommentIds, syncTag, myAvatarUrl, isAutoVerify, isBannedToPost, praiseNumber);
    }

    @Override
    public String toString() {
        // Builds a multi-line dump in a fixed layout. A header line comes first, then one "name:
        // value" line per field indented by four spaces in declaration order, then a closing brace
        // with no trailing newline.
        StringBuilder sb = new StringBuilder();
        sb.append("class TagComment {\n");
        
        // Each value is printed in full, including text and URLs. Nulls appear as the word null
        // through toIndentedString.
        sb.append("    commentId: ").append(toIndentedString(commentId)).append("\n");
        sb.append("    myUid: ").append(toIndentedString(myUid)).append("\n");
        sb.append("    msgType: ").append(toIndentedString(msgType)).append("\n");
        sb.append("    msgClientTag: ").append(toIndentedString(msgClientTag)).append("\n");
        sb.append("    ct: ").append(toIndentedString(ct)).append("\n");
        sb.append("    mt: ").append(toIndentedString(mt)).append("\n");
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
        // A list prints through its own toString, with its elements in brackets. Any newline
        // inside that output gets four spaces after it, so nested lines sit under this field.
        sb.append("    childComments: ").append(toIndentedString(childComments)).append("\n");
        sb.append("    childCommentIds: ").append(toIndentedString(childCommentIds)).append("\n");
        sb.append("    syncTag: ").append(toIndentedString(syncTag)).append("\n");
        sb.append("    myAvatarUrl: ").append(toIndentedString(myAvatarUrl)).append("\n");
        sb.append("    isAutoVerify: ").append(toIndentedString(isAutoVerify)).append("\n");
        sb.append("    isBannedToPost: ").append(toIndentedString(isBannedToPost)).append("\n");
        sb.append("    praiseNumber: ").append(toIndentedString(praiseNumber)).append("\n");
        sb.append("}");
        // The result is meant for reading only. No method in this class parses it back, and it is
        // not the JSON form that Gson produces.
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // Null is handled before calling toString, which would otherwise throw
        // NullPointerException. The literal null text matches what StringBuilder.append prints for
        // a null reference.
        if (o == null) {
          return "null";
        }
        // Only the newline character is matched, so a carriage-return-newline pair keeps its
        // carriage return and gains the indent after the newline. Example: the value "a\nb"
        // becomes "a\n    b", which lines the second line up with the four-space field prefix used
        // in toString.
        return o.toString().replace("\n", "\n    ");
    }
}
