/*
 * Carries one notice record that Gson maps to and from JSON, with each field bound by
 * @SerializedName to a snake_case key, so the wire names stay fixed even if Java names change.
 * Scalar fields start as empty strings or zero, while the three nested objects and the level list
 * start as null. As a result, a new or partly parsed instance mixes two kinds of "empty". Each
 * field has a getter, a void setter and a same-named fluent setter that returns this for chaining.
 * equals, hashCode and toString each walk every instance field in declaration order, so a new
 * field must be added to all three.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implements Serializable, so Java serialization writes every non-transient field, including the
 * nested ShareMediaInfo, OriginalInfo and RelayInfo references. If a non-null one of these holds
 * an object whose class is not Serializable, writeObject fails with NotSerializableException. The
 * class has no explicit constructor, so the implicit no-arg one runs the field initializers below.
 * Gson uses that constructor when it builds an instance, so keys absent from the JSON keep the
 * defaults shown. A key present with a JSON null overwrites the default with null.
 */
public class ShareMediaNotice implements Serializable  {
  /**
   * A fixed version id, so serialized instances stay readable after recompiling. Changing the
   * field layout without changing this id lets old streams deserialize with the missing fields
   * left at their Java defaults rather than these initializers.
   */
  private static final long serialVersionUID = 1L;

  /**
   * The JSON key is the string in the annotation, not the field name. Renaming the Java field is
   * therefore safe for the wire format, but editing the string breaks parsing of existing
   * payloads. This nested object defaults to null, so callers must null-check getShareMediaInfo
   * before reading into it.
   */
  @SerializedName("share_media_info")
  private ShareMediaInfo shareMediaInfo = null;

  /**
   * String fields default to "" rather than null, so a missing key reads as empty. An explicit
   * JSON null still yields null, so callers that call methods on these strings should not assume
   * non-null.
   */
  @SerializedName("my_uid")
  private String myUid = "";

  @SerializedName("org_id")
  private String orgId = "";

  @SerializedName("org_notice_board_id")
  private String orgNoticeBoardId = "";

  @SerializedName("org_notice_board_explain")
  private String orgNoticeBoardExplain = "";

  /**
   * Flag-like values are boxed Integer, not int. A JSON null therefore survives as null instead of
   * 0, and unboxing that null, for example in "if (getNeedVerify() == 1)", throws
   * NullPointerException.
   */
  @SerializedName("need_verify")
  private Integer needVerify = 0;

  @SerializedName("anonymous_status")
  private Integer anonymousStatus = 0;

  /**
   * Time values are boxed Long defaulting to 0L. The code attaches no unit or epoch to them, so
   * any conversion is up to the caller.
   */
  @SerializedName("org_notice_board_create_time")
  private Long orgNoticeBoardCreateTime = 0L;

  @SerializedName("modify_time")
  private Long modifyTime = 0L;

  @SerializedName("org_notice_board_title")
  private String orgNoticeBoardTitle = "";

  @SerializedName("type_desc")
  private String typeDesc = "";

  @SerializedName("title_color")
  private String titleColor = "";

  @SerializedName("type")
  private Integer type = 0;

  /**
   * The only floating-point field. Double.equals, used by equals below, compares bit patterns, so
   * 0.0 and -0.0 are unequal while two NaN values are equal.
   */
  @SerializedName("audio_length")
  private Double audioLength = 0.0;

  @SerializedName("to_org_id")
  private String toOrgId = "";

  @SerializedName("lifecycle")
  private Integer lifecycle = 0;

  @SerializedName("be_overdue_time")
  private Long beOverdueTime = 0L;

  @SerializedName("org_notice_create_type")
  private Integer orgNoticeCreateType = 0;

  /**
   * The only collection field, and it defaults to null rather than an empty list. equals therefore
   * treats an instance with no levels set as different from one holding an empty list:
   * Objects.equals(null, []) is false.
   */
  @SerializedName("to_org_user_levels")
  private List<String> toOrgUserLevels = null;

  /**
   * Defaults to null, like relayInfo and shareMediaInfo. Its equality and hashing come from
   * OriginalInfo's own equals and hashCode.
   */
  @SerializedName("original_info")
  private OriginalInfo originalInfo = null;

  @SerializedName("relay_info")
  private RelayInfo relayInfo = null;

  @SerializedName("org_notice_board_content")
  private String orgNoticeBoardContent = "";

  @SerializedName("description_content")
  private String descriptionContent = "";

  @SerializedName("description_color")
  private String descriptionColor = "";

  @SerializedName("file_name")
  private String fileName = "";

  @SerializedName("file_size")
  private String fileSize = "";

  @SerializedName("original_img_url")
  private String originalImgUrl = "";

  @SerializedName("breviary_img_url")
  private String breviaryImgUrl = "";

  @SerializedName("voice_url")
  private String voiceUrl = "";

  @SerializedName("file_create_time")
  private Long fileCreateTime = 0L;

  @SerializedName("file_modify_time")
  private Long fileModifyTime = 0L;

  @SerializedName("msg_client_tag")
  private String msgClientTag = "";

  @SerializedName("ori_notice_id")
  private String oriNoticeId = "";

  @SerializedName("is_replay")
  private Integer isReplay = 0;

  @SerializedName("eulogize_count")
  private Integer eulogizeCount = 0;

  @SerializedName("is_my_eulogized")
  private Integer isMyEulogized = 0;

  @SerializedName("top_pic_url")
  private String topPicUrl = "";

  @SerializedName("is_delete")
  private Integer isDelete = 0;

  @SerializedName("source_id")
  private String sourceId = "";

  @SerializedName("ori_fix_notice_id")
  private String oriFixNoticeId = "";

  @SerializedName("child_id")
  private String childId = "";

  @SerializedName("is_contain_this_org")
  private Integer isContainThisOrg = 0;

  @SerializedName("relay_org_id")
  private String relayOrgId = "";

  @SerializedName("theme_comment_number")
  private Integer themeCommentNumber = 0;

  @SerializedName("total_comment_number")
  private Integer totalCommentNumber = 0;

  @SerializedName("reply_user_count")
  private Integer replyUserCount = 0;

  @SerializedName("sms_comment_number")
  private Integer smsCommentNumber = 0;

  @SerializedName("is_draft")
  private Integer isDraft = 0;

  @SerializedName("show_draft")
  private Integer showDraft = 0;

  @SerializedName("comment_count_for_single")
  private Integer commentCountForSingle = 0;

  @SerializedName("comment_reply_setting")
  private Integer commentReplySetting = 0;

  @SerializedName("is_push")
  private Integer isPush = 0;

  @SerializedName("is_create_id")
  private Integer isCreateId = 0;

  /**
   * Appends one level, creating the list lazily so callers need not initialise it first. Returns
   * this so calls can chain, e.g. new
   * ShareMediaNotice().addToOrgUserLevelsItem("a").addToOrgUserLevelsItem("b") yields the list [a,
   * b]. A null item is added as a null element.
   */
  public ShareMediaNotice addToOrgUserLevelsItem(String toOrgUserLevelsItem) {
    // The null check makes the first call safe on a fresh instance. If the list came from
    // toOrgUserLevels or setToOrgUserLevels, the item goes into that caller-supplied list, which
    // is then changed in the caller's hands too. If that list is unmodifiable, add throws
    // UnsupportedOperationException.
    if (this.toOrgUserLevels == null) {
      this.toOrgUserLevels = new ArrayList<String>();
    }
    // Duplicates are not filtered, so adding "a" twice gives [a, a]. Insertion order is kept.
    this.toOrgUserLevels.add(toOrgUserLevelsItem);
    return this;
  }

  /**
   * Fluent setter: same assignment as setAnonymousStatus but returns this, so several fields can
   * be set in one expression. Each field below follows this same triple of fluent setter, getter
   * and void setter, none of which validates or copies its argument.
   */
  public ShareMediaNotice anonymousStatus(Integer anonymousStatus) {
    this.anonymousStatus = anonymousStatus;
    return this;
  }

   /**
    * Returns the stored value as is. This may be null if a setter or the JSON supplied null,
    * despite the 0 default.
    */
   public Integer getAnonymousStatus() {
    return anonymousStatus;
  }

  /**
   * Accepts null without complaint. A later unboxing by a caller, not this method, is where a null
   * would fail.
   */
  public void setAnonymousStatus(Integer anonymousStatus) {
    this.anonymousStatus = anonymousStatus;
  }

  /**
   * The value is stored without range checks, so negative or NaN lengths pass through unchanged.
   */
  public ShareMediaNotice audioLength(Double audioLength) {
    this.audioLength = audioLength;
    return this;
  }

   /**
    * May return null after setAudioLength(null). Assigning the result straight to a primitive
    * double would then throw NullPointerException.
    */
   public Double getAudioLength() {
    return audioLength;
  }

  public void setAudioLength(Double audioLength) {
    this.audioLength = audioLength;
  }

  /**
   * Stores the value as given. The class compares it against no clock, so nothing here reacts when
   * the time passes.
   */
  public ShareMediaNotice beOverdueTime(Long beOverdueTime) {
    this.beOverdueTime = beOverdueTime;
    return this;
  }

   public Long getBeOverdueTime() {
    return beOverdueTime;
  }

  public void setBeOverdueTime(Long beOverdueTime) {
    this.beOverdueTime = beOverdueTime;
  }

  public ShareMediaNotice breviaryImgUrl(String breviaryImgUrl) {
    this.breviaryImgUrl = breviaryImgUrl;
    return this;
  }

   public String getBreviaryImgUrl() {
    return breviaryImgUrl;
  }

  public void setBreviaryImgUrl(String breviaryImgUrl) {
    this.breviaryImgUrl = breviaryImgUrl;
  }

  public ShareMediaNotice childId(String childId) {
    this.childId = childId;
    return this;
  }

   public String getChildId() {
    return childId;
  }

  public void setChildId(String childId) {
    this.childId = childId;
  }

  /**
   * Counter-like fields, such as this one and the comment and eulogize counts, are stored as
   * given. No method keeps them consistent with each other or non-negative.
   */
  public ShareMediaNotice commentCountForSingle(Integer commentCountForSingle) {
    this.commentCountForSingle = commentCountForSingle;
    return this;
  }

   public Integer getCommentCountForSingle() {
    return commentCountForSingle;
  }

  public void setCommentCountForSingle(Integer commentCountForSingle) {
    this.commentCountForSingle = commentCountForSingle;
  }

  public ShareMediaNotice commentReplySetting(Integer commentReplySetting) {
    this.commentReplySetting = commentReplySetting;
    return this;
  }

   public Integer getCommentReplySetting() {
    return commentReplySetting;
  }

  public void setCommentReplySetting(Integer commentReplySetting) {
    this.commentReplySetting = commentReplySetting;
  }

  public ShareMediaNotice descriptionColor(String descriptionColor) {
    this.descriptionColor = descriptionColor;
    return this;
  }

   public String getDescriptionColor() {
    return descriptionColor;
  }

  public void setDescriptionColor(String descriptionColor) {
    this.descriptionColor = descriptionColor;
  }

  public ShareMediaNotice descriptionContent(String descriptionContent) {
    this.descriptionContent = descriptionContent;
    return this;
  }

   public String getDescriptionContent() {
    return descriptionContent;
  }

  public void setDescriptionContent(String descriptionContent) {
    this.descriptionContent = descriptionContent;
  }

  public ShareMediaNotice eulogizeCount(Integer eulogizeCount) {
    this.eulogizeCount = eulogizeCount;
    return this;
  }

   public Integer getEulogizeCount() {
    return eulogizeCount;
  }

  public void setEulogizeCount(Integer eulogizeCount) {
    this.eulogizeCount = eulogizeCount;
  }

  public ShareMediaNotice fileCreateTime(Long fileCreateTime) {
    this.fileCreateTime = fileCreateTime;
    return this;
  }

   public Long getFileCreateTime() {
    return fileCreateTime;
  }

  public void setFileCreateTime(Long fileCreateTime) {
    this.fileCreateTime = fileCreateTime;
  }

  public ShareMediaNotice fileModifyTime(Long fileModifyTime) {
    this.fileModifyTime = fileModifyTime;
    return this;
  }

   public Long getFileModifyTime() {
    return fileModifyTime;
  }

  public void setFileModifyTime(Long fileModifyTime) {
    this.fileModifyTime = fileModifyTime;
  }

  /**
   * File metadata fields are independent. Setting fileName does not touch fileSize or the file
   * times, so callers must set related fields together.
   */
  public ShareMediaNotice fileName(String fileName) {
    this.fileName = fileName;
    return this;
  }

   public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  /**
   * fileSize is a String, not a number, so any arithmetic needs parsing by the caller. Values such
   * as "" or non-numeric text are accepted here.
   */
  public ShareMediaNotice fileSize(String fileSize) {
    this.fileSize = fileSize;
    return this;
  }

   public String getFileSize() {
    return fileSize;
  }

  public void setFileSize(String fileSize) {
    this.fileSize = fileSize;
  }

  /**
   * Fields named with an "is" prefix are Integer, not boolean. Their getters are therefore getIsX
   * rather than isX, and they accept any integer, not only 0 and 1.
   */
  public ShareMediaNotice isContainThisOrg(Integer isContainThisOrg) {
    this.isContainThisOrg = isContainThisOrg;
    return this;
  }

   public Integer getIsContainThisOrg() {
    return isContainThisOrg;
  }

  public void setIsContainThisOrg(Integer isContainThisOrg) {
    this.isContainThisOrg = isContainThisOrg;
  }

  public ShareMediaNotice isCreateId(Integer isCreateId) {
    this.isCreateId = isCreateId;
    return this;
  }

   public Integer getIsCreateId() {
    return isCreateId;
  }

  public void setIsCreateId(Integer isCreateId) {
    this.isCreateId = isCreateId;
  }

  /**
   * Setting this value only changes the field. The object is not removed from anything, and equals
   * and hashCode now treat it as a different value.
   */
  public ShareMediaNotice isDelete(Integer isDelete) {
    this.isDelete = isDelete;
    return this;
  }

   public Integer getIsDelete() {
    return isDelete;
  }

  public void setIsDelete(Integer isDelete) {
    this.isDelete = isDelete;
  }

  public ShareMediaNotice isDraft(Integer isDraft) {
    this.isDraft = isDraft;
    return this;
  }

   public Integer getIsDraft() {
    return isDraft;
  }

  public void setIsDraft(Integer isDraft) {
    this.isDraft = isDraft;
  }

  public ShareMediaNotice isMyEulogized(Integer isMyEulogized) {
    this.isMyEulogized = isMyEulogized;
    return this;
  }

   public Integer getIsMyEulogized() {
    return isMyEulogized;
  }

  public void setIsMyEulogized(Integer isMyEulogized) {
    this.isMyEulogized = isMyEulogized;
  }

  public ShareMediaNotice isPush(Integer isPush) {
    this.isPush = isPush;
    return this;
  }

   public Integer getIsPush() {
    return isPush;
  }

  public void setIsPush(Integer isPush) {
    this.isPush = isPush;
  }

  public ShareMediaNotice isReplay(Integer isReplay) {
    this.isReplay = isReplay;
    return this;
  }

   public Integer getIsReplay() {
    return isReplay;
  }

  public void setIsReplay(Integer isReplay) {
    this.isReplay = isReplay;
  }

  /**
   * Stored alongside beOverdueTime with no cross-check, so the two can disagree.
   */
  public ShareMediaNotice lifecycle(Integer lifecycle) {
    this.lifecycle = lifecycle;
    return this;
  }

   public Integer getLifecycle() {
    return lifecycle;
  }

  public void setLifecycle(Integer lifecycle) {
    this.lifecycle = lifecycle;
  }

  public ShareMediaNotice modifyTime(Long modifyTime) {
    this.modifyTime = modifyTime;
    return this;
  }

   public Long getModifyTime() {
    return modifyTime;
  }

  public void setModifyTime(Long modifyTime) {
    this.modifyTime = modifyTime;
  }

  public ShareMediaNotice msgClientTag(String msgClientTag) {
    this.msgClientTag = msgClientTag;
    return this;
  }

   public String getMsgClientTag() {
    return msgClientTag;
  }

  public void setMsgClientTag(String msgClientTag) {
    this.msgClientTag = msgClientTag;
  }

  public ShareMediaNotice myUid(String myUid) {
    this.myUid = myUid;
    return this;
  }

   public String getMyUid() {
    return myUid;
  }

  public void setMyUid(String myUid) {
    this.myUid = myUid;
  }

  public ShareMediaNotice needVerify(Integer needVerify) {
    this.needVerify = needVerify;
    return this;
  }

   public Integer getNeedVerify() {
    return needVerify;
  }

  public void setNeedVerify(Integer needVerify) {
    this.needVerify = needVerify;
  }

  public ShareMediaNotice orgId(String orgId) {
    this.orgId = orgId;
    return this;
  }

   public String getOrgId() {
    return orgId;
  }

  public void setOrgId(String orgId) {
    this.orgId = orgId;
  }

  public ShareMediaNotice orgNoticeBoardContent(String orgNoticeBoardContent) {
    this.orgNoticeBoardContent = orgNoticeBoardContent;
    return this;
  }

   public String getOrgNoticeBoardContent() {
    return orgNoticeBoardContent;
  }

  public void setOrgNoticeBoardContent(String orgNoticeBoardContent) {
    this.orgNoticeBoardContent = orgNoticeBoardContent;
  }

  public ShareMediaNotice orgNoticeBoardCreateTime(Long orgNoticeBoardCreateTime) {
    this.orgNoticeBoardCreateTime = orgNoticeBoardCreateTime;
    return this;
  }

   public Long getOrgNoticeBoardCreateTime() {
    return orgNoticeBoardCreateTime;
  }

  public void setOrgNoticeBoardCreateTime(Long orgNoticeBoardCreateTime) {
    this.orgNoticeBoardCreateTime = orgNoticeBoardCreateTime;
  }

  public ShareMediaNotice orgNoticeBoardExplain(String orgNoticeBoardExplain) {
    this.orgNoticeBoardExplain = orgNoticeBoardExplain;
    return this;
  }

   public String getOrgNoticeBoardExplain() {
    return orgNoticeBoardExplain;
  }

  public void setOrgNoticeBoardExplain(String orgNoticeBoardExplain) {
    this.orgNoticeBoardExplain = orgNoticeBoardExplain;
  }

  public ShareMediaNotice orgNoticeBoardId(String orgNoticeBoardId) {
    this.orgNoticeBoardId = orgNoticeBoardId;
    return this;
  }

   public String getOrgNoticeBoardId() {
    return orgNoticeBoardId;
  }

  public void setOrgNoticeBoardId(String orgNoticeBoardId) {
    this.orgNoticeBoardId = orgNoticeBoardId;
  }

  public ShareMediaNotice orgNoticeBoardTitle(String orgNoticeBoardTitle) {
    this.orgNoticeBoardTitle = orgNoticeBoardTitle;
    return this;
  }

   public String getOrgNoticeBoardTitle() {
    return orgNoticeBoardTitle;
  }

  public void setOrgNoticeBoardTitle(String orgNoticeBoardTitle) {
    this.orgNoticeBoardTitle = orgNoticeBoardTitle;
  }

  public ShareMediaNotice orgNoticeCreateType(Integer orgNoticeCreateType) {
    this.orgNoticeCreateType = orgNoticeCreateType;
    return this;
  }

   public Integer getOrgNoticeCreateType() {
    return orgNoticeCreateType;
  }

  public void setOrgNoticeCreateType(Integer orgNoticeCreateType) {
    this.orgNoticeCreateType = orgNoticeCreateType;
  }

  public ShareMediaNotice oriFixNoticeId(String oriFixNoticeId) {
    this.oriFixNoticeId = oriFixNoticeId;
    return this;
  }

   public String getOriFixNoticeId() {
    return oriFixNoticeId;
  }

  public void setOriFixNoticeId(String oriFixNoticeId) {
    this.oriFixNoticeId = oriFixNoticeId;
  }

  public ShareMediaNotice oriNoticeId(String oriNoticeId) {
    this.oriNoticeId = oriNoticeId;
    return this;
  }

   public String getOriNoticeId() {
    return oriNoticeId;
  }

  public void setOriNoticeId(String oriNoticeId) {
    this.oriNoticeId = oriNoticeId;
  }

  public ShareMediaNotice originalImgUrl(String originalImgUrl) {
    this.originalImgUrl = originalImgUrl;
    return this;
  }

   public String getOriginalImgUrl() {
    return originalImgUrl;
  }

  public void setOriginalImgUrl(String originalImgUrl) {
    this.originalImgUrl = originalImgUrl;
  }

  /**
   * Stores the reference, not a copy. Later changes to the passed OriginalInfo are visible through
   * this instance and affect its equals and hashCode.
   */
  public ShareMediaNotice originalInfo(OriginalInfo originalInfo) {
    this.originalInfo = originalInfo;
    return this;
  }

   public OriginalInfo getOriginalInfo() {
    return originalInfo;
  }

  public void setOriginalInfo(OriginalInfo originalInfo) {
    this.originalInfo = originalInfo;
  }

  /**
   * Same aliasing as originalInfo: the RelayInfo object is shared with the caller, not copied.
   */
  public ShareMediaNotice relayInfo(RelayInfo relayInfo) {
    this.relayInfo = relayInfo;
    return this;
  }

   public RelayInfo getRelayInfo() {
    return relayInfo;
  }

  public void setRelayInfo(RelayInfo relayInfo) {
    this.relayInfo = relayInfo;
  }

  public ShareMediaNotice relayOrgId(String relayOrgId) {
    this.relayOrgId = relayOrgId;
    return this;
  }

   public String getRelayOrgId() {
    return relayOrgId;
  }

  public void setRelayOrgId(String relayOrgId) {
    this.relayOrgId = relayOrgId;
  }

  public ShareMediaNotice replyUserCount(Integer replyUserCount) {
    this.replyUserCount = replyUserCount;
    return this;
  }

   public Integer getReplyUserCount() {
    return replyUserCount;
  }

  public void setReplyUserCount(Integer replyUserCount) {
    this.replyUserCount = replyUserCount;
  }

  /**
   * Stores the reference directly, so mutating the ShareMediaInfo afterwards changes this notice's
   * equality and hash.
   */
  public ShareMediaNotice shareMediaInfo(ShareMediaInfo shareMediaInfo) {
    this.shareMediaInfo = shareMediaInfo;
    return this;
  }

   public ShareMediaInfo getShareMediaInfo() {
    return shareMediaInfo;
  }

  public void setShareMediaInfo(ShareMediaInfo shareMediaInfo) {
    this.shareMediaInfo = shareMediaInfo;
  }

  public ShareMediaNotice showDraft(Integer showDraft) {
    this.showDraft = showDraft;
    return this;
  }

   public Integer getShowDraft() {
    return showDraft;
  }

  public void setShowDraft(Integer showDraft) {
    this.showDraft = showDraft;
  }

  public ShareMediaNotice smsCommentNumber(Integer smsCommentNumber) {
    this.smsCommentNumber = smsCommentNumber;
    return this;
  }

   public Integer getSmsCommentNumber() {
    return smsCommentNumber;
  }

  public void setSmsCommentNumber(Integer smsCommentNumber) {
    this.smsCommentNumber = smsCommentNumber;
  }

  public ShareMediaNotice sourceId(String sourceId) {
    this.sourceId = sourceId;
    return this;
  }

   public String getSourceId() {
    return sourceId;
  }

  public void setSourceId(String sourceId) {
    this.sourceId = sourceId;
  }

  public ShareMediaNotice themeCommentNumber(Integer themeCommentNumber) {
    this.themeCommentNumber = themeCommentNumber;
    return this;
  }

   public Integer getThemeCommentNumber() {
    return themeCommentNumber;
  }

  public void setThemeCommentNumber(Integer themeCommentNumber) {
    this.themeCommentNumber = themeCommentNumber;
  }

  public ShareMediaNotice titleColor(String titleColor) {
    this.titleColor = titleColor;
    return this;
  }

   public String getTitleColor() {
    return titleColor;
  }

  public void setTitleColor(String titleColor) {
    this.titleColor = titleColor;
  }

  public ShareMediaNotice toOrgId(String toOrgId) {
    this.toOrgId = toOrgId;
    return this;
  }

   public String getToOrgId() {
    return toOrgId;
  }

  public void setToOrgId(String toOrgId) {
    this.toOrgId = toOrgId;
  }

  /**
   * Replaces the whole list, including any built up by addToOrgUserLevelsItem, with the caller's
   * list or null. Passing null puts the instance back in the "no list" state, and the next
   * addToOrgUserLevelsItem creates a fresh ArrayList.
   */
  public ShareMediaNotice toOrgUserLevels(List<String> toOrgUserLevels) {
    this.toOrgUserLevels = toOrgUserLevels;
    return this;
  }

   /**
    * Returns the live list, not a copy, so callers that add to it change this object. The result
    * may also be null when no list was ever set.
    */
   public List<String> getToOrgUserLevels() {
    return toOrgUserLevels;
  }

  /**
   * Same effect as the fluent toOrgUserLevels without chaining. The passed list is shared, not
   * copied.
   */
  public void setToOrgUserLevels(List<String> toOrgUserLevels) {
    this.toOrgUserLevels = toOrgUserLevels;
  }

  public ShareMediaNotice topPicUrl(String topPicUrl) {
    this.topPicUrl = topPicUrl;
    return this;
  }

   public String getTopPicUrl() {
    return topPicUrl;
  }

  public void setTopPicUrl(String topPicUrl) {
    this.topPicUrl = topPicUrl;
  }

  public ShareMediaNotice totalCommentNumber(Integer totalCommentNumber) {
    this.totalCommentNumber = totalCommentNumber;
    return this;
  }

   public Integer getTotalCommentNumber() {
    return totalCommentNumber;
  }

  public void setTotalCommentNumber(Integer totalCommentNumber) {
    this.totalCommentNumber = totalCommentNumber;
  }

  /**
   * The numeric type value is stored without validation. typeDesc is a separate field that this
   * setter does not update to match.
   */
  public ShareMediaNotice type(Integer type) {
    this.type = type;
    return this;
  }

   public Integer getType() {
    return type;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  public ShareMediaNotice typeDesc(String typeDesc) {
    this.typeDesc = typeDesc;
    return this;
  }

   public String getTypeDesc() {
    return typeDesc;
  }

  public void setTypeDesc(String typeDesc) {
    this.typeDesc = typeDesc;
  }

  /**
   * The URL string is stored as is. No format check is done here, and "" is accepted.
   */
  public ShareMediaNotice voiceUrl(String voiceUrl) {
    this.voiceUrl = voiceUrl;
    return this;
  }

   public String getVoiceUrl() {
    return voiceUrl;
  }

  public void setVoiceUrl(String voiceUrl) {
    this.voiceUrl = voiceUrl;
  }


  /**
   * Value equality over every instance field. Two instances built with the same field values are
   * equal, while differing in any one field, including a nested object or list element, makes them
   * unequal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    // A fast path for the same reference. It also keeps x.equals(x) true without walking all
    // fields.
    if (this == o) {
      return true;
    }
    // Uses getClass rather than instanceof, so a subclass instance is never equal to a
    // ShareMediaNotice. This keeps the relation symmetric. A null argument returns false as equals
    // requires.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // The cast is safe because getClass matched above.
    ShareMediaNotice shareMediaNotice = (ShareMediaNotice) o;
    // Objects.equals treats two nulls as equal and null against a value as unequal, so no field
    // needs its own null check. For example, myUid "" and myUid null are unequal. The && chain
    // stops at the first differing field, so field order only affects speed, not the result.
    return Objects.equals(this.shareMediaInfo, shareMediaNotice.shareMediaInfo) &&
        Objects.equals(this.myUid, shareMediaNotice.myUid) &&
        Objects.equals(this.orgId, shareMediaNotice.orgId) &&
        Objects.equals(this.orgNoticeBoardId, shareMediaNotice.orgNoticeBoardId) &&
        Objects.equals(this.orgNoticeBoardExplain, shareMediaNotice.orgNoticeBoardExplain) &&
        Objects.equals(this.needVerify, shareMediaNotice.needVerify) &&
        Objects.equals(this.anonymousStatus, shareMediaNotice.anonymousStatus) &&
        Objects.equals(this.orgNoticeBoardCreateTime, shareMediaNotice.orgNoticeBoardCreateTime) &&
        Objects.equals(this.modifyTime, shareMediaNotice.modifyTime) &&
        Objects.equals(this.orgNoticeBoardTitle, shareMediaNotice.orgNoticeBoardTitle) &&
        Objects.equals(this.typeDesc, shareMediaNotice.typeDesc) &&
        Objects.equals(this.titleColor, shareMediaNotice.titleColor) &&
        Objects.equals(this.type, shareMediaNotice.type) &&
        Objects.equals(this.audioLength, shareMediaNotice.audioLength) &&
        Objects.equals(this.toOrgId, shareMediaNotice.toOrgId) &&
        Objects.equals(this.lifecycle, shareMediaNotice.lifecycle) &&
        Objects.equals(this.beOverdueTime, shareMediaNotice.beOverdueTime) &&
        Objects.equals(this.orgNoticeCreateType, shareMediaNotice.orgNoticeCreateType) &&
        Objects.equals(this.toOrgUserLevels, shareMediaNotice.toOrgUserLevels) &&
        Objects.equals(this.originalInfo, shareMediaNotice.originalInfo) &&
        Objects.equals(this.relayInfo, shareMediaNotice.relayInfo) &&
        Objects.equals(this.orgNoticeBoardContent, shareMediaNotice.orgNoticeBoardContent) &&
        Objects.equals(this.descriptionContent, shareMediaNotice.descriptionContent) &&
        Objects.equals(this.descriptionColor, shareMediaNotice.descriptionColor) &&
        Objects.equals(this.fileName, shareMediaNotice.fileName) &&
        Objects.equals(this.fileSize, shareMediaNotice.fileSize) &&
        Objects.equals(this.originalImgUrl, shareMediaNotice.originalImgUrl) &&
        Objects.equals(this.breviaryImgUrl, shareMediaNotice.breviaryImgUrl) &&
        Objects.equals(this.voiceUrl, shareMediaNotice.voiceUrl) &&
        Objects.equals(this.fileCreateTime, shareMediaNotice.fileCreateTime) &&
        Objects.equals(this.fileModifyTime, shareMediaNotice.fileModifyTime) &&
        Objects.equals(this.msgClientTag, shareMediaNotice.msgClientTag) &&
        Objects.equals(this.oriNoticeId, shareMediaNotice.oriNoticeId) &&
        Objects.equals(this.isReplay, shareMediaNotice.isReplay) &&
        Objects.equals(this.eulogizeCount, shareMediaNotice.eulogizeCount) &&
        Objects.equals(this.isMyEulogized, shareMediaNotice.isMyEulogized) &&
        Objects.equals(this.topPicUrl, shareMediaNotice.topPicUrl) &&
        Objects.equals(this.isDelete, shareMediaNotice.isDelete) &&
        Objects.equals(this.sourceId, shareMediaNotice.sourceId) &&
        Objects.equals(this.oriFixNoticeId, shareMediaNotice.oriFixNoticeId) &&
        Objects.equals(this.childId, shareMediaNotice.childId) &&
        Objects.equals(this.isContainThisOrg, shareMediaNotice.isContainThisOrg) &&
        Objects.equals(this.relayOrgId, shareMediaNotice.relayOrgId) &&
        Objects.equals(this.themeCommentNumber, shareMediaNotice.themeCommentNumber) &&
        Objects.equals(this.totalCommentNumber, shareMediaNotice.totalCommentNumber) &&
        Objects.equals(this.replyUserCount, shareMediaNotice.replyUserCount) &&
        Objects.equals(this.smsCommentNumber, shareMediaNotice.smsCommentNumber) &&
        Objects.equals(this.isDraft, shareMediaNotice.isDraft) &&
        Objects.equals(this.showDraft, shareMediaNotice.showDraft) &&
        Objects.equals(this.commentCountForSingle, shareMediaNotice.commentCountForSingle) &&
        Objects.equals(this.commentReplySetting, shareMediaNotice.commentReplySetting) &&
        Objects.equals(this.isPush, shareMediaNotice.isPush) &&
        Objects.equals(this.isCreateId, shareMediaNotice.isCreateId);
  }

  /**
   * Built from the same fields as equals, so equal instances get equal hashes as the contract
   * requires. If a field is added to equals but not here, or the reverse, that guarantee breaks.
   */
  @Override
  public int hashCode() {
    // Objects.hash boxes the arguments into an array and combines their hashes, treating null as
    // 0. The result changes whenever any field changes, so an instance mutated after insertion
    // into a HashSet or HashMap key can no longer be found there.
    return Objects.hash(shareMediaInfo, myUid, orgId, orgNoticeBoardId, orgNoticeBoardExplain, needVerify, anonymousStatus, orgNoticeBoardCreateTime, modifyTime, orgNoticeBoardTitle, typeDesc, titleColor, type, audioLength, toOrgId, lifecycle, beOverdueTime, orgNoticeCreateType, toOrgUserLevels, originalInfo, relayInfo, orgNoticeBoardContent, descriptionContent, descriptionColor, fileName, fileSize, originalImgUrl, breviaryImgUrl, voiceUrl, fileCreateTime, fileModifyTime, msgClientTag, oriNoticeId, isReplay, eulogizeCount, isMyEulogized, topPicUrl, isDelete, sourceId, oriFixNoticeId, childId, isContainThisOrg, relayOrgId, themeCommentNumber, totalCommentNumber, replyUserCount, smsCommentNumber, isDraft, showDraft, commentCountForSingle, commentReplySetting, isPush, isCreateId);
  }


  /**
   * Produces a multi-line dump with one "name: value" line per field in declaration order, wrapped
   * in "class ShareMediaNotice { ... }".
   */
  @Override
  public String toString()  {
    // A single StringBuilder avoids creating an intermediate string for each of the many appended
    // lines.
    StringBuilder sb = new StringBuilder();
    sb.append("class ShareMediaNotice {\n");
    
    // Nested objects print through their own toString. toIndentedString shifts their continuation
    // lines so they sit under this field.
    sb.append("    shareMediaInfo: ").append(toIndentedString(shareMediaInfo)).append("\n");
    // Strings print unquoted, so an empty myUid shows as "myUid: " with nothing after it. A null
    // myUid and the literal text "null" both print as "null".
    sb.append("    myUid: ").append(toIndentedString(myUid)).append("\n");
    sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
    sb.append("    orgNoticeBoardId: ").append(toIndentedString(orgNoticeBoardId)).append("\n");
    sb.append("    orgNoticeBoardExplain: ").append(toIndentedString(orgNoticeBoardExplain)).append("\n");
    sb.append("    needVerify: ").append(toIndentedString(needVerify)).append("\n");
    sb.append("    anonymousStatus: ").append(toIndentedString(anonymousStatus)).append("\n");
    sb.append("    orgNoticeBoardCreateTime: ").append(toIndentedString(orgNoticeBoardCreateTime)).append("\n");
    sb.append("    modifyTime: ").append(toIndentedString(modifyTime)).append("\n");
    sb.append("    orgNoticeBoardTitle: ").append(toIndentedString(orgNoticeBoardTitle)).append("\n");
    sb.append("    typeDesc: ").append(toIndentedString(typeDesc)).append("\n");
    sb.append("    titleColor: ").append(toIndentedString(titleColor)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    audioLength: ").append(toIndentedString(audioLength)).append("\n");
    sb.append("    toOrgId: ").append(toIndentedString(toOrgId)).append("\n");
    sb.append("    lifecycle: ").append(toIndentedString(lifecycle)).append("\n");
    sb.append("    beOverdueTime: ").append(toIndentedString(beOverdueTime)).append("\n");
    sb.append("    orgNoticeCreateType: ").append(toIndentedString(orgNoticeCreateType)).append("\n");
    // The list prints through its own toString, for example "[a, b]", or "null" when never set.
    sb.append("    toOrgUserLevels: ").append(toIndentedString(toOrgUserLevels)).append("\n");
    sb.append("    originalInfo: ").append(toIndentedString(originalInfo)).append("\n");
    sb.append("    relayInfo: ").append(toIndentedString(relayInfo)).append("\n");
    sb.append("    orgNoticeBoardContent: ").append(toIndentedString(orgNoticeBoardContent)).append("\n");
    sb.append("    descriptionContent: ").append(toIndentedString(descriptionContent)).append("\n");
    sb.append("    descriptionColor: ").append(toIndentedString(descriptionColor)).append("\n");
    sb.append("    fileName: ").append(toIndentedString(fileName)).append("\n");
    sb.append("    fileSize: ").append(toIndentedString(fileSize)).append("\n");
    sb.append("    originalImgUrl: ").append(toIndentedString(originalImgUrl)).append("\n");
    sb.append("    breviaryImgUrl: ").append(toIndentedString(breviaryImgUrl)).append("\n");
    sb.append("    voiceUrl: ").append(toIndentedString(voiceUrl)).append("\n");
    sb.append("    fileCreateTime: ").append(toIndentedString(fileCreateTime)).append("\n");
    sb.append("    fileModifyTime: ").append(toIndentedString(fileModifyTime)).append("\n");
    sb.append("    msgClientTag: ").append(toIndentedString(msgClientTag)).append("\n");
    sb.append("    oriNoticeId: ").append(toIndentedString(oriNoticeId)).append("\n");
    sb.append("    isReplay: ").append(toIndentedString(isReplay)).append("\n");
    sb.append("    eulogizeCount: ").append(toIndentedString(eulogizeCount)).append("\n");
    sb.append("    isMyEulogized: ").append(toIndentedString(isMyEulogized)).append("\n");
    sb.append("    topPicUrl: ").append(toIndentedString(topPicUrl)).append("\n");
    sb.append("    isDelete: ").append(toIndentedString(isDelete)).append("\n");
    sb.append("    sourceId: ").append(toIndentedString(sourceId)).append("\n");
    sb.append("    oriFixNoticeId: ").append(toIndentedString(oriFixNoticeId)).append("\n");
    sb.append("    childId: ").append(toIndentedString(childId)).append("\n");
    sb.append("    isContainThisOrg: ").append(toIndentedString(isContainThisOrg)).append("\n");
    sb.append("    relayOrgId: ").append(toIndentedString(relayOrgId)).append("\n");
    sb.append("    themeCommentNumber: ").append(toIndentedString(themeCommentNumber)).append("\n");
    sb.append("    totalCommentNumber: ").append(toIndentedString(totalCommentNumber)).append("\n");
    sb.append("    replyUserCount: ").append(toIndentedString(replyUserCount)).append("\n");
    sb.append("    smsCommentNumber: ").append(toIndentedString(smsCommentNumber)).append("\n");
    sb.append("    isDraft: ").append(toIndentedString(isDraft)).append("\n");
    sb.append("    showDraft: ").append(toIndentedString(showDraft)).append("\n");
    sb.append("    commentCountForSingle: ").append(toIndentedString(commentCountForSingle)).append("\n");
    sb.append("    commentReplySetting: ").append(toIndentedString(commentReplySetting)).append("\n");
    sb.append("    isPush: ").append(toIndentedString(isPush)).append("\n");
    // This is the last field line. A new field needs its own line here to appear in the dump.
    sb.append("    isCreateId: ").append(toIndentedString(isCreateId)).append("\n");
    // The closing brace is left unindented so nested dumps line up after toIndentedString adds its
    // indentation.
    sb.append("}");
    return sb.toString();
  }

  
  /**
   * Helper for toString that indents any multi-line value by four spaces after each line break.
   * The first line is left alone because it follows the "name: " label on the same line.
   */
  private String toIndentedString(java.lang.Object o) {
    // Handles null explicitly because calling toString on null would throw. It prints the same
    // text a StringBuilder would append for null.
    if (o == null) {
      return "null";
    }
    // Only "\n" is replaced, so "a\nb" becomes "a\n    b". A "\r\n" break is also indented, since
    // it contains "\n", while a lone "\r" is left as is.
    return o.toString().replace("\n", "\n    ");
  }

}
