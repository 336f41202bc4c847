/*
 * Carries a record of vote and sharing settings as a mutable bean whose fields map to JSON keys
 * through Gson's @SerializedName, so Gson can fill it from a payload or write it back out. Callers
 * set values with the fluent methods, which assign and return this so calls chain, or with the
 * void setX methods. The add…Item methods append to the list fields and create each list on first
 * use. The field initializers supply the values that an untouched instance carries. equals and
 * hashCode compare every instance field by value, and toString prints all of them, nesting child
 * objects through toIndentedString.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implementing Serializable lets an instance go through Java serialization. Every non-null value
 * it references, including the lists, their elements, pos and voteWeights, must then also be
 * serializable at write time, or writeObject throws NotSerializableException.
 */
public class ShareVote implements Serializable {

  /**
   * Fixed stream version for Java serialization. Changing it makes bytes written under the old
   * value fail to read back with InvalidClassException. Adding a field under the same value still
   * deserializes, but the new field gets its type default (null or 0), not its initializer,
   * because Java deserialization does not run this class's field initializers.
   */
  private static final long serialVersionUID = 1L;
  
   /**
    * Here the JSON key matches the Java name, but the annotation still pins the key. Renaming the
    * field leaves the wire format unchanged; editing the annotation string changes it.
    */
   @SerializedName("voteId")
  private String voteId = "";
  
   @SerializedName("entityType")
  private String entityType = "";
  
   @SerializedName("title")
  private String title = "";
  
   @SerializedName("shareContent")
  private String shareContent = "";
  
   /**
    * List fields start null rather than empty, so getCustomInputItemSetting returns null until a
    * list is assigned or addCustomInputItemSettingItem creates one. toString then prints null, and
    * equals treats null and an empty list as different.
    */
   @SerializedName("customInputItemSetting")
  private List<SharePaymentCustomInputItemSetting> customInputItemSetting = null;
  
   @SerializedName("tags")
  private List<String> tags = null;
  
   /**
    * This is a boxed Long with a 0 default. Gson keeps the 0 when the key is absent because it
    * builds the object through the implicit no-argument constructor. An explicit JSON null,
    * however, stores null here, and a caller that unboxes it would have to guard against that.
    */
   @SerializedName("endTime")
  private Long endTime = 0L;
  
   @SerializedName("canShare")
  private Integer canShare = 0;
  
   @SerializedName("isShowVisitNumber")
  private Integer isShowVisitNumber = 0;
  
   @SerializedName("topPics")
  private List<String> topPics = null;
  
   @SerializedName("topPicAndLinks")
  private List<ShareNewsTopPicAndLinks> topPicAndLinks = null;
  
   /**
    * createTime and editTime start at 0. Nothing in this class fills them, so they change only
    * through the setters, the fluent methods or deserialization.
    */
   @SerializedName("createTime")
  private Long createTime = 0L;
  
   @SerializedName("editTime")
  private Long editTime = 0L;
  
   @SerializedName("createUID")
  private String createUID = "";
  
   @SerializedName("orgId")
  private String orgId = "";
  
   @SerializedName("editUID")
  private String editUID = "";
  
   @SerializedName("detailURL")
  private String detailURL = "";
  
   @SerializedName("smsBaseNumber")
  private String smsBaseNumber = "";
  
   @SerializedName("isNotDisplayComment")
  private Integer isNotDisplayComment = 0;
  
   @SerializedName("isCloseComment")
  private Integer isCloseComment = 0;
  
   /**
    * Starts at 3, while the other comment-related Integer flags around it start at 0.
    * voteAnonymousStatus below shares the same starting value.
    */
   @SerializedName("anonymousStatus")
  private Integer anonymousStatus = 3;
  
   @SerializedName("commentNeedVerify")
  private Integer commentNeedVerify = 0;
  
   @SerializedName("whetherOnlyManagerDownloadCommentsFile")
  private Integer whetherOnlyManagerDownloadCommentsFile = 0;
  
   @SerializedName("pos")
  private ShareNewsPos pos = null;
  
   /**
    * The wire key is show_type in snake case, while the Java field and its toString label are
    * showType. Search for both spellings when tracing this value from a payload.
    */
   @SerializedName("show_type")
  private String showType = "";
  
   /**
    * This is the only String field with a non-empty initial value. A fresh instance carries this
    * literal, so it does not equal an object read from JSON that holds an empty string under this
    * key.
    */
   @SerializedName("show_type_name")
  private String showTypeName = "征集投票";
  
   @SerializedName("show_url")
  private String showUrl = "";
  
   /**
    * Starts at 1. A payload that omits the key leaves 1 in place, not 0.
    */
   @SerializedName("showRegBar")
  private Integer showRegBar = 1;
  
   @SerializedName("contactNumber")
  private String contactNumber = "";
  
   @SerializedName("workers")
  private List<ShareNewsWorkers> workers = null;
  
   /**
    * BigDecimal.equals, which equals below relies on, compares scale as well as value. Two objects
    * that differ only by callPhoneCount 1.0 versus 1.00 are therefore unequal. hashCode follows
    * the same rule, so the two methods stay consistent.
    */
   @SerializedName("callPhoneCount")
  private BigDecimal callPhoneCount = null;
  
   /**
    * uploadMethod and uploadFormat both start at 2, unlike the 0 defaults of the flags declared
    * earlier.
    */
   @SerializedName("uploadMethod")
  private Integer uploadMethod = 2;
  
   @SerializedName("uploadFormat")
  private Integer uploadFormat = 2;
  
   /**
    * Starts at -1, unlike the other Long time fields, which start at 0.
    */
   @SerializedName("uploadEndTime")
  private Long uploadEndTime = -1L;
  
   @SerializedName("voteAnonymousStatus")
  private Integer voteAnonymousStatus = 3;
  
   /**
    * voteScope, mostLimit, visibleStatus and needValidateSMS start at 1, while most earlier
    * Integer flags start at 0. A fresh object therefore already differs from one read from JSON
    * that sets these keys to 0.
    */
   @SerializedName("voteScope")
  private Integer voteScope = 1;
  
   @SerializedName("mostLimit")
  private Integer mostLimit = 1;
  
   @SerializedName("voteStartTime")
  private Long voteStartTime = 0L;
  
   @SerializedName("voteEndTime")
  private Long voteEndTime = 0L;
  
   @SerializedName("visibleStatus")
  private Integer visibleStatus = 1;
  
   @SerializedName("voteWeights")
  private ShareVoteVoteWeights voteWeights = null;
  
   /**
    * Unlike the neighbouring Integer limits, this one starts null. Unboxing getEveryDayLimit()
    * into an int throws NullPointerException unless a value was set or read from JSON.
    */
   @SerializedName("everyDayLimit")
  private Integer everyDayLimit = null;
  
   @SerializedName("needValidateSMS")
  private Integer needValidateSMS = 1;
  
   /**
    * This counter and the three after it start at -1. A payload that omits their keys leaves -1 in
    * place.
    */
   @SerializedName("eachUserVoteCount")
  private Integer eachUserVoteCount = -1;
  
   @SerializedName("eachUserOneDayVoteCount")
  private Integer eachUserOneDayVoteCount = -1;
  
   @SerializedName("eachUserOneDayVoteItemCount")
  private Integer eachUserOneDayVoteItemCount = -1;
  
   @SerializedName("eachItemEachUserOneDayVoteCount")
  private Integer eachItemEachUserOneDayVoteCount = -1;

  // Indents every line after the first by four spaces for nested output in toString
  private String toIndentedString(Object o) {
    // Returning the text null keeps toString from throwing on an unset field, such as a list that
    // was never created.
    if (o == null) {
      return "null";
    }
    // Example: a nested value that prints as "class X {\n    a: 1\n}" becomes "class X {\n
    // a: 1\n    }". Its inner lines then sit one level deeper than the four-space field labels of
    // this object.
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Creates an ArrayList on first use, so the add never hits a null list. If a list was assigned
   * earlier through customInputItemSetting or its setter, the item goes into that caller-owned
   * list. An unmodifiable or fixed-size list there makes add throw UnsupportedOperationException.
   */
  public ShareVote addCustomInputItemSettingItem(SharePaymentCustomInputItemSetting customInputItemSettingItem) {
    if (this.customInputItemSetting == null) {
      this.customInputItemSetting = new ArrayList<SharePaymentCustomInputItemSetting>();
    }
    this.customInputItemSetting.add(customInputItemSettingItem);
    return this;
  }

  /**
   * Uses the same lazy creation. Duplicate tags are kept because a List does no de-duplication.
   * The order of calls becomes the list order, which equals and hashCode both depend on.
   */
  public ShareVote addTagsItem(String tagsItem) {
    if (this.tags == null) {
      this.tags = new ArrayList<String>();
    }
    this.tags.add(tagsItem);
    return this;
  }

  /**
   * The list is created on the first call and reused afterwards. Null items are accepted and later
   * print as null inside the list.
   */
  public ShareVote addTopPicAndLinksItem(ShareNewsTopPicAndLinks topPicAndLinksItem) {
    if (this.topPicAndLinks == null) {
      this.topPicAndLinks = new ArrayList<ShareNewsTopPicAndLinks>();
    }
    this.topPicAndLinks.add(topPicAndLinksItem);
    return this;
  }

  /**
   * Example: on a fresh instance, addTopPicsItem("a").addTopPicsItem("b") leaves topPics as [a,
   * b]. The first call builds the list and the second reuses it.
   */
  public ShareVote addTopPicsItem(String topPicsItem) {
    if (this.topPics == null) {
      this.topPics = new ArrayList<String>();
    }
    this.topPics.add(topPicsItem);
    return this;
  }

  /**
   * Appends to whatever workers list is present. After workers(null) or setWorkers(null), the next
   * call starts a new empty list.
   */
  public ShareVote addWorkersItem(ShareNewsWorkers workersItem) {
    if (this.workers == null) {
      this.workers = new ArrayList<ShareNewsWorkers>();
    }
    this.workers.add(workersItem);
    return this;
  }

  /**
   * Assigns the value and returns this, so settings can be chained, as in new
   * ShareVote().anonymousStatus(1).canShare(1). No range check is done, so any Integer, null
   * included, is stored.
   */
  public ShareVote anonymousStatus(Integer anonymousStatus) {
    this.anonymousStatus = anonymousStatus;
    return this;
  }

  /**
   * Passing null puts the field back in its starting state.
   */
  public ShareVote callPhoneCount(BigDecimal callPhoneCount) {
    this.callPhoneCount = callPhoneCount;
    return this;
  }

  public ShareVote canShare(Integer canShare) {
    this.canShare = canShare;
    return this;
  }

  public ShareVote commentNeedVerify(Integer commentNeedVerify) {
    this.commentNeedVerify = commentNeedVerify;
    return this;
  }

 /**
   * contact number
  **/
  public ShareVote contactNumber(String contactNumber) {
    this.contactNumber = contactNumber;
    return this;
  }

  public ShareVote createTime(Long createTime) {
    this.createTime = createTime;
    return this;
  }

  public ShareVote createUID(String createUID) {
    this.createUID = createUID;
    return this;
  }

  /**
   * Stores the given list reference itself. Later changes the caller makes to that list show up in
   * this object's toString, equals and hashCode.
   */
  public ShareVote customInputItemSetting(List<SharePaymentCustomInputItemSetting> customInputItemSetting) {
    this.customInputItemSetting = customInputItemSetting;
    return this;
  }

  public ShareVote detailURL(String detailURL) {
    this.detailURL = detailURL;
    return this;
  }

  public ShareVote eachItemEachUserOneDayVoteCount(Integer eachItemEachUserOneDayVoteCount) {
    this.eachItemEachUserOneDayVoteCount = eachItemEachUserOneDayVoteCount;
    return this;
  }

  public ShareVote eachUserOneDayVoteCount(Integer eachUserOneDayVoteCount) {
    this.eachUserOneDayVoteCount = eachUserOneDayVoteCount;
    return this;
  }

  public ShareVote eachUserOneDayVoteItemCount(Integer eachUserOneDayVoteItemCount) {
    this.eachUserOneDayVoteItemCount = eachUserOneDayVoteItemCount;
    return this;
  }

  /**
   * Stores the value as given. Nothing here checks it against eachUserOneDayVoteCount or the other
   * per-user counters, so keeping them consistent is up to the caller.
   */
  public ShareVote eachUserVoteCount(Integer eachUserVoteCount) {
    this.eachUserVoteCount = eachUserVoteCount;
    return this;
  }

  public ShareVote editTime(Long editTime) {
    this.editTime = editTime;
    return this;
  }

  public ShareVote editUID(String editUID) {
    this.editUID = editUID;
    return this;
  }

  /**
   * Sets endTime only. voteStartTime and voteEndTime are separate fields and are neither adjusted
   * nor compared here.
   */
  public ShareVote endTime(Long endTime) {
    this.endTime = endTime;
    return this;
  }

  public ShareVote entityType(String entityType) {
    this.entityType = entityType;
    return this;
  }

  /**
   * Passing null restores the field's starting state.
   */
  public ShareVote everyDayLimit(Integer everyDayLimit) {
    this.everyDayLimit = everyDayLimit;
    return this;
  }

  public ShareVote isCloseComment(Integer isCloseComment) {
    this.isCloseComment = isCloseComment;
    return this;
  }

  public ShareVote isNotDisplayComment(Integer isNotDisplayComment) {
    this.isNotDisplayComment = isNotDisplayComment;
    return this;
  }

  public ShareVote isShowVisitNumber(Integer isShowVisitNumber) {
    this.isShowVisitNumber = isShowVisitNumber;
    return this;
  }

  public ShareVote mostLimit(Integer mostLimit) {
    this.mostLimit = mostLimit;
    return this;
  }

  public ShareVote needValidateSMS(Integer needValidateSMS) {
    this.needValidateSMS = needValidateSMS;
    return this;
  }

  public ShareVote orgId(String orgId) {
    this.orgId = orgId;
    return this;
  }

  /**
   * Holds the reference. A later change to that ShareNewsPos object changes this object's equals
   * and hashCode results too, because both delegate to pos.
   */
  public ShareVote pos(ShareNewsPos pos) {
    this.pos = pos;
    return this;
  }

  /**
   * Get anonymousStatus
   * @return anonymousStatus
   **/
  public Integer getAnonymousStatus() {
	// Returns the boxed value, which can be null after a null argument to a setter or a JSON null.
	// Unboxing it into an int would then throw NullPointerException.
	return anonymousStatus;
  }

  /**
   * Get callPhoneCount
   * @return callPhoneCount
   **/
  public BigDecimal getCallPhoneCount() {
	return callPhoneCount;
  }

  /**
   * Get canShare
   * @return canShare
   **/
  public Integer getCanShare() {
	return canShare;
  }

  /**
   * Get commentNeedVerify
   * @return commentNeedVerify
   **/
  public Integer getCommentNeedVerify() {
	return commentNeedVerify;
  }

  /**
   * Get contactNumber
   * @return contactNumber
   **/
  public String getContactNumber() {
	return contactNumber;
  }

  /**
   * Get createTime
   * @return createTime
   **/
  public Long getCreateTime() {
	return createTime;
  }

  /**
   * Get createUID
   * @return createUID
   **/
  public String getCreateUID() {
	return createUID;
  }

  /**
   * Get customInputItemSetting
   * @return customInputItemSetting
   **/
  public List<SharePaymentCustomInputItemSetting> getCustomInputItemSetting() {
	// Returns the stored list itself, not a copy, so adding to it changes this object directly. It
	// is null until a list is assigned or addCustomInputItemSettingItem creates one.
	return customInputItemSetting;
  }

  /**
   * Get detailURL
   * @return detailURL
   **/
  public String getDetailURL() {
	return detailURL;
  }

  /**
   * Get eachItemEachUserOneDayVoteCount
   * @return eachItemEachUserOneDayVoteCount
   **/
  public Integer getEachItemEachUserOneDayVoteCount() {
	return eachItemEachUserOneDayVoteCount;
  }

  /**
   * Get eachUserOneDayVoteCount
   * @return eachUserOneDayVoteCount
   **/
  public Integer getEachUserOneDayVoteCount() {
	return eachUserOneDayVoteCount;
  }

  /**
   * Get eachUserOneDayVoteItemCount
   * @return eachUserOneDayVoteItemCount
   **/
  public Integer getEachUserOneDayVoteItemCount() {
	return eachUserOneDayVoteItemCount;
  }

  /**
   * Get eachUserVoteCount
   * @return eachUserVoteCount
   **/
  public Integer getEachUserVoteCount() {
	return eachUserVoteCount;
  }

  /**
   * Get editTime
   * @return editTime
   **/
  public Long getEditTime() {
	return editTime;
  }

  /**
   * Get editUID
   * @return editUID
   **/
  public String getEditUID() {
	return editUID;
  }

  /**
   * Get endTime
   * @return endTime
   **/
  public Long getEndTime() {
	return endTime;
  }

  /**
   * Get entityType
   * @return entityType
   **/
  public String getEntityType() {
	return entityType;
  }

  /**
   * Get everyDayLimit
   * @return everyDayLimit
   **/
  public Integer getEveryDayLimit() {
	// Null on a fresh instance. This is the only Integer field here whose initializer is null.
	return everyDayLimit;
  }

  /**
   * Get isCloseComment
   * @return isCloseComment
   **/
  public Integer getIsCloseComment() {
	return isCloseComment;
  }

  /**
   * Get isNotDisplayComment
   * @return isNotDisplayComment
   **/
  public Integer getIsNotDisplayComment() {
	return isNotDisplayComment;
  }

  /**
   * Get isShowVisitNumber
   * @return isShowVisitNumber
   **/
  public Integer getIsShowVisitNumber() {
	return isShowVisitNumber;
  }

  /**
   * Get mostLimit
   * @return mostLimit
   **/
  public Integer getMostLimit() {
	return mostLimit;
  }

  /**
   * Get needValidateSMS
   * @return needValidateSMS
   **/
  public Integer getNeedValidateSMS() {
	return needValidateSMS;
  }

  /**
   * Get orgId
   * @return orgId
   **/
  public String getOrgId() {
	return orgId;
  }

  /**
   * Get pos
   * @return pos
   **/
  public ShareNewsPos getPos() {
	return pos;
  }

  public ShareVote shareContent(String shareContent) {
    this.shareContent = shareContent;
    return this;
  }

  /**
   * Get shareContent
   * @return shareContent
   **/
  public String getShareContent() {
	return shareContent;
  }

  /**
   * Get showRegBar
   * @return showRegBar
   **/
  public Integer getShowRegBar() {
	return showRegBar;
  }

  /**
   * Get showType
   * @return showType
   **/
  public String getShowType() {
	return showType;
  }

  /**
   * Get showTypeName
   * @return showTypeName
   **/
  public String getShowTypeName() {
	// Returns the non-empty initial literal until a setter or deserialization replaces it.
	return showTypeName;
  }

  /**
   * Get showUrl
   * @return showUrl
   **/
  public String getShowUrl() {
	return showUrl;
  }

  /**
   * Get smsBaseNumber
   * @return smsBaseNumber
   **/
  public String getSmsBaseNumber() {
	return smsBaseNumber;
  }

  /**
   * Get tags
   * @return tags
   **/
  public List<String> getTags() {
	// Same live, possibly null, list as the one addTagsItem appends to.
	return tags;
  }

  /**
   * Get title
   * @return title
   **/
  public String getTitle() {
	return title;
  }

  /**
   * Get topPicAndLinks
   * @return topPicAndLinks
   **/
  public List<ShareNewsTopPicAndLinks> getTopPicAndLinks() {
	return topPicAndLinks;
  }

  /**
   * Get topPics
   * @return topPics
   **/
  public List<String> getTopPics() {
	return topPics;
  }

  /**
   * Get uploadEndTime
   * @return uploadEndTime
   **/
  public Long getUploadEndTime() {
	// Returns -1 on a fresh instance unless uploadEndTime was set or read from JSON.
	return uploadEndTime;
  }

  /**
   * Get uploadFormat
   * @return uploadFormat
   **/
  public Integer getUploadFormat() {
	return uploadFormat;
  }

  /**
   * Get uploadMethod
   * @return uploadMethod
   **/
  public Integer getUploadMethod() {
	return uploadMethod;
  }

  /**
   * Get visibleStatus
   * @return visibleStatus
   **/
  public Integer getVisibleStatus() {
	return visibleStatus;
  }

  /**
   * Get voteAnonymousStatus
   * @return voteAnonymousStatus
   **/
  public Integer getVoteAnonymousStatus() {
	return voteAnonymousStatus;
  }

  /**
   * Get voteEndTime
   * @return voteEndTime
   **/
  public Long getVoteEndTime() {
	return voteEndTime;
  }

  /**
   * Get voteId
   * @return voteId
   **/
  public String getVoteId() {
	return voteId;
  }

  /**
   * Get voteScope
   * @return voteScope
   **/
  public Integer getVoteScope() {
	return voteScope;
  }

  /**
   * Get voteStartTime
   * @return voteStartTime
   **/
  public Long getVoteStartTime() {
	return voteStartTime;
  }

  /**
   * Get voteWeights
   * @return voteWeights
   **/
  public ShareVoteVoteWeights getVoteWeights() {
	return voteWeights;
  }

  /**
   * Get whetherOnlyManagerDownloadCommentsFile
   * @return whetherOnlyManagerDownloadCommentsFile
   **/
  public Integer getWhetherOnlyManagerDownloadCommentsFile() {
	return whetherOnlyManagerDownloadCommentsFile;
  }

  /**
   * Get workers
   * @return workers
   **/
  public List<ShareNewsWorkers> getWorkers() {
	// Returns the live list that addWorkersItem appends to, or null when none has been created.
	return workers;
  }

  /**
   * Overwrites the starting value of 1.
   */
  public ShareVote showRegBar(Integer showRegBar) {
    this.showRegBar = showRegBar;
    return this;
  }

  public ShareVote showType(String showType) {
    this.showType = showType;
    return this;
  }

  public ShareVote showTypeName(String showTypeName) {
    this.showTypeName = showTypeName;
    return this;
  }

  public ShareVote showUrl(String showUrl) {
    this.showUrl = showUrl;
    return this;
  }

  public ShareVote smsBaseNumber(String smsBaseNumber) {
    this.smsBaseNumber = smsBaseNumber;
    return this;
  }

  public ShareVote tags(List<String> tags) {
    this.tags = tags;
    return this;
  }

  public ShareVote title(String title) {
    this.title = title;
    return this;
  }

  /**
   * Builds a multi-line dump with one labelled line per field, in declaration order. Unset lists
   * print as null and empty lists as [], so the two states stay distinguishable in the output.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class ShareVote {\n");
    
    sb.append("    voteId: ").append(toIndentedString(voteId)).append("\n");
    sb.append("    entityType: ").append(toIndentedString(entityType)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    shareContent: ").append(toIndentedString(shareContent)).append("\n");
    sb.append("    customInputItemSetting: ").append(toIndentedString(customInputItemSetting)).append("\n");
    sb.append("    tags: ").append(toIndentedString(tags)).append("\n");
    sb.append("    endTime: ").append(toIndentedString(endTime)).append("\n");
    sb.append("    canShare: ").append(toIndentedString(canShare)).append("\n");
    sb.append("    isShowVisitNumber: ").append(toIndentedString(isShowVisitNumber)).append("\n");
    sb.append("    topPics: ").append(toIndentedString(topPics)).append("\n");
    sb.append("    topPicAndLinks: ").append(toIndentedString(topPicAndLinks)).append("\n");
    sb.append("    createTime: ").append(toIndentedString(createTime)).append("\n");
    sb.append("    editTime: ").append(toIndentedString(editTime)).append("\n");
    sb.append("    createUID: ").append(toIndentedString(createUID)).append("\n");
    sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
    sb.append("    editUID: ").append(toIndentedString(editUID)).append("\n");
    sb.append("    detailURL: ").append(toIndentedString(detailURL)).append("\n");
    sb.append("    smsBaseNumber: ").append(toIndentedString(smsBaseNumber)).append("\n");
    sb.append("    isNotDisplayComment: ").append(toIndentedString(isNotDisplayComment)).append("\n");
    sb.append("    isCloseComment: ").append(toIndentedString(isCloseComment)).append("\n");
    sb.append("    anonymousStatus: ").append(toIndentedString(anonymousStatus)).append("\n");
    sb.append("    commentNeedVerify: ").append(toIndentedString(commentNeedVerify)).append("\n");
    sb.append("    whetherOnlyManagerDownloadCommentsFile: ").append(toIndentedString(whetherOnlyManagerDownloadCommentsFile)).append("\n");
    sb.append("    pos: ").append(toIndentedString(pos)).append("\n");
    sb.append("    showType: ").append(toIndentedString(showType)).append("\n");
    sb.append("    showTypeName: ").append(toIndentedString(showTypeName)).append("\n");
    sb.append("    showUrl: ").append(toIndentedString(showUrl)).append("\n");
    sb.append("    showRegBar: ").append(toIndentedString(showRegBar)).append("\n");
    sb.append("    contactNumber: ").append(toIndentedString(contactNumber)).append("\n");
    // List.toString prints each element through its own toString. Only this call indents the lines
    // after the first, so multi-line elements keep their own inner layout.
    sb.append("    workers: ").append(toIndentedString(workers)).append("\n");
    sb.append("    callPhoneCount: ").append(toIndentedString(callPhoneCount)).append("\n");
    sb.append("    uploadMethod: ").append(toIndentedString(uploadMethod)).append("\n");
    sb.append("    uploadFormat: ").append(toIndentedString(uploadFormat)).append("\n");
    sb.append("    uploadEndTime: ").append(toIndentedString(uploadEndTime)).append("\n");
    sb.append("    voteAnonymousStatus: ").append(toIndentedString(voteAnonymousStatus)).append("\n");
    sb.append("    voteScope: ").append(toIndentedString(voteScope)).append("\n");
    sb.append("    mostLimit: ").append(toIndentedString(mostLimit)).append("\n");
    sb.append("    voteStartTime: ").append(toIndentedString(voteStartTime)).append("\n");
    sb.append("    voteEndTime: ").append(toIndentedString(voteEndTime)).append("\n");
    sb.append("    visibleStatus: ").append(toIndentedString(visibleStatus)).append("\n");
    sb.append("    voteWeights: ").append(toIndentedString(voteWeights)).append("\n");
    sb.append("    everyDayLimit: ").append(toIndentedString(everyDayLimit)).append("\n");
    sb.append("    needValidateSMS: ").append(toIndentedString(needValidateSMS)).append("\n");
    sb.append("    eachUserVoteCount: ").append(toIndentedString(eachUserVoteCount)).append("\n");
    sb.append("    eachUserOneDayVoteCount: ").append(toIndentedString(eachUserOneDayVoteCount)).append("\n");
    sb.append("    eachUserOneDayVoteItemCount: ").append(toIndentedString(eachUserOneDayVoteItemCount)).append("\n");
    sb.append("    eachItemEachUserOneDayVoteCount: ").append(toIndentedString(eachItemEachUserOneDayVoteCount)).append("\n");
    // The closing brace goes on its own line with no trailing newline. When this object is nested,
    // the parent's toIndentedString indents the brace under the parent's field label.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Replaces the whole list. Items added before through addTopPicAndLinksItem are dropped unless
   * they are also in the new list.
   */
  public ShareVote topPicAndLinks(List<ShareNewsTopPicAndLinks> topPicAndLinks) {
    this.topPicAndLinks = topPicAndLinks;
    return this;
  }

  public ShareVote topPics(List<String> topPics) {
    this.topPics = topPics;
    return this;
  }

  /**
   * Overwrites the -1 starting value. Passing null leaves the field null rather than returning it
   * to -1.
   */
  public ShareVote uploadEndTime(Long uploadEndTime) {
    this.uploadEndTime = uploadEndTime;
    return this;
  }

  public ShareVote uploadFormat(Integer uploadFormat) {
    this.uploadFormat = uploadFormat;
    return this;
  }

  public ShareVote uploadMethod(Integer uploadMethod) {
    this.uploadMethod = uploadMethod;
    return this;
  }

  public ShareVote visibleStatus(Integer visibleStatus) {
    this.visibleStatus = visibleStatus;
    return this;
  }

  public ShareVote voteAnonymousStatus(Integer voteAnonymousStatus) {
    this.voteAnonymousStatus = voteAnonymousStatus;
    return this;
  }

 /**
   * Voting end time
  **/
  public ShareVote voteEndTime(Long voteEndTime) {
    this.voteEndTime = voteEndTime;
    return this;
  }

  public ShareVote voteId(String voteId) {
    this.voteId = voteId;
    return this;
  }

  public ShareVote voteScope(Integer voteScope) {
    this.voteScope = voteScope;
    return this;
  }

 /**
   * Voting start time
  **/
  public ShareVote voteStartTime(Long voteStartTime) {
    this.voteStartTime = voteStartTime;
    return this;
  }

 /**
   * Weight setting
  **/
  public ShareVote voteWeights(ShareVoteVoteWeights voteWeights) {
    this.voteWeights = voteWeights;
    return this;
  }

  public ShareVote whetherOnlyManagerDownloadCommentsFile(Integer whetherOnlyManagerDownloadCommentsFile) {
    this.whetherOnlyManagerDownloadCommentsFile = whetherOnlyManagerDownloadCommentsFile;
    return this;
  }

  /**
   * Replaces the whole list. Items added earlier through addWorkersItem are dropped unless the new
   * list contains them.
   */
  public ShareVote workers(List<ShareNewsWorkers> workers) {
    this.workers = workers;
    return this;
  }

  /**
   * Void counterpart of anonymousStatus(Integer). It makes the same assignment but returns
   * nothing, which is the setX form that JavaBeans-style tools expect.
   */
  public void setAnonymousStatus(Integer anonymousStatus) {
	this.anonymousStatus = anonymousStatus;
  }

  public void setCallPhoneCount(BigDecimal callPhoneCount) {
	this.callPhoneCount = callPhoneCount;
  }

  public void setCanShare(Integer canShare) {
	this.canShare = canShare;
  }

  public void setCommentNeedVerify(Integer commentNeedVerify) {
	this.commentNeedVerify = commentNeedVerify;
  }

  public void setContactNumber(String contactNumber) {
	this.contactNumber = contactNumber;
  }

  public void setCreateTime(Long createTime) {
	this.createTime = createTime;
  }

  public void setCreateUID(String createUID) {
	this.createUID = createUID;
  }

  /**
   * Passing null resets the field to its starting state. After that, addCustomInputItemSettingItem
   * creates a fresh list again.
   */
  public void setCustomInputItemSetting(List<SharePaymentCustomInputItemSetting> customInputItemSetting) {
	this.customInputItemSetting = customInputItemSetting;
  }

  public void setDetailURL(String detailURL) {
	this.detailURL = detailURL;
  }

  public void setEachItemEachUserOneDayVoteCount(Integer eachItemEachUserOneDayVoteCount) {
	this.eachItemEachUserOneDayVoteCount = eachItemEachUserOneDayVoteCount;
  }

  public void setEachUserOneDayVoteCount(Integer eachUserOneDayVoteCount) {
	this.eachUserOneDayVoteCount = eachUserOneDayVoteCount;
  }

  public void setEachUserOneDayVoteItemCount(Integer eachUserOneDayVoteItemCount) {
	this.eachUserOneDayVoteItemCount = eachUserOneDayVoteItemCount;
  }

  public void setEachUserVoteCount(Integer eachUserVoteCount) {
	this.eachUserVoteCount = eachUserVoteCount;
  }

  public void setEditTime(Long editTime) {
	this.editTime = editTime;
  }

  public void setEditUID(String editUID) {
	this.editUID = editUID;
  }

  public void setEndTime(Long endTime) {
	this.endTime = endTime;
  }

  public void setEntityType(String entityType) {
	this.entityType = entityType;
  }

  public void setEveryDayLimit(Integer everyDayLimit) {
	this.everyDayLimit = everyDayLimit;
  }

  public void setIsCloseComment(Integer isCloseComment) {
	this.isCloseComment = isCloseComment;
  }

  public void setIsNotDisplayComment(Integer isNotDisplayComment) {
	this.isNotDisplayComment = isNotDisplayComment;
  }

  public void setIsShowVisitNumber(Integer isShowVisitNumber) {
	this.isShowVisitNumber = isShowVisitNumber;
  }

  public void setMostLimit(Integer mostLimit) {
	this.mostLimit = mostLimit;
  }

  public void setNeedValidateSMS(Integer needValidateSMS) {
	this.needValidateSMS = needValidateSMS;
  }

  public void setOrgId(String orgId) {
	this.orgId = orgId;
  }

  public void setPos(ShareNewsPos pos) {
	this.pos = pos;
  }

  public void setShareContent(String shareContent) {
	this.shareContent = shareContent;
  }

  public void setShowRegBar(Integer showRegBar) {
	this.showRegBar = showRegBar;
  }

  public void setShowType(String showType) {
	this.showType = showType;
  }

  public void setShowTypeName(String showTypeName) {
	this.showTypeName = showTypeName;
  }

  public void setShowUrl(String showUrl) {
	this.showUrl = showUrl;
  }

  public void setSmsBaseNumber(String smsBaseNumber) {
	this.smsBaseNumber = smsBaseNumber;
  }

  /**
   * Stores the caller's list reference. A later addTagsItem call appends into that same list.
   */
  public void setTags(List<String> tags) {
	this.tags = tags;
  }

  public void setTitle(String title) {
	this.title = title;
  }

  public void setTopPicAndLinks(List<ShareNewsTopPicAndLinks> topPicAndLinks) {
	this.topPicAndLinks = topPicAndLinks;
  }

  public void setTopPics(List<String> topPics) {
	this.topPics = topPics;
  }

  public void setUploadEndTime(Long uploadEndTime) {
	this.uploadEndTime = uploadEndTime;
  }

  public void setUploadFormat(Integer uploadFormat) {
	this.uploadFormat = uploadFormat;
  }

  public void setUploadMethod(Integer uploadMethod) {
	this.uploadMethod = uploadMethod;
  }

  public void setVisibleStatus(Integer visibleStatus) {
	this.visibleStatus = visibleStatus;
  }

  public void setVoteAnonymousStatus(Integer voteAnonymousStatus) {
	this.voteAnonymousStatus = voteAnonymousStatus;
  }

  public void setVoteEndTime(Long voteEndTime) {
	this.voteEndTime = voteEndTime;
  }

  public void setVoteId(String voteId) {
	this.voteId = voteId;
  }

  public void setVoteScope(Integer voteScope) {
	this.voteScope = voteScope;
  }

  public void setVoteStartTime(Long voteStartTime) {
	this.voteStartTime = voteStartTime;
  }

  public void setVoteWeights(ShareVoteVoteWeights voteWeights) {
	this.voteWeights = voteWeights;
  }

  public void setWhetherOnlyManagerDownloadCommentsFile(Integer whetherOnlyManagerDownloadCommentsFile) {
	this.whetherOnlyManagerDownloadCommentsFile = whetherOnlyManagerDownloadCommentsFile;
  }

  /**
   * Stores the reference as given, and null is allowed.
   */
  public void setWorkers(List<ShareNewsWorkers> workers) {
	this.workers = workers;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    // Comparing with the same reference skips the field-by-field check.
    if (this == o) {
      return true;
    }
    // Uses getClass rather than instanceof, so a subclass instance never equals a plain ShareVote
    // even with identical fields. This keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // The cast cannot fail here because the classes matched above.
    ShareVote shareVote = (ShareVote) o;
    // Objects.equals treats two nulls as equal and otherwise calls equals on the first value.
    // Lists compare element by element in order, so [a, b] and [b, a] differ. The && chain stops
    // at the first mismatch. A field added to the class must be listed both here and in hashCode.
    return Objects.equals(this.voteId, shareVote.voteId) &&
    Objects.equals(this.entityType, shareVote.entityType) &&
    Objects.equals(this.title, shareVote.title) &&
    Objects.equals(this.shareContent, shareVote.shareContent) &&
    Objects.equals(this.customInputItemSetting, shareVote.customInputItemSetting) &&
    Objects.equals(this.tags, shareVote.tags) &&
    Objects.equals(this.endTime, shareVote.endTime) &&
    Objects.equals(this.canShare, shareVote.canShare) &&
    Objects.equals(this.isShowVisitNumber, shareVote.isShowVisitNumber) &&
    Objects.equals(this.topPics, shareVote.topPics) &&
    Objects.equals(this.topPicAndLinks, shareVote.topPicAndLinks) &&
    Objects.equals(this.createTime, shareVote.createTime) &&
    Objects.equals(this.editTime, shareVote.editTime) &&
    Objects.equals(this.createUID, shareVote.createUID) &&
    Objects.equals(this.orgId, shareVote.orgId) &&
    Objects.equals(this.editUID, shareVote.editUID) &&
    Objects.equals(this.detailURL, shareVote.detailURL) &&
    Objects.equals(this.smsBaseNumber, shareVote.smsBaseNumber) &&
    Objects.equals(this.isNotDisplayComment, shareVote.isNotDisplayComment) &&
    Objects.equals(this.isCloseComment, shareVote.isCloseComment) &&
    Objects.equals(this.anonymousStatus, shareVote.anonymousStatus) &&
    Objects.equals(this.commentNeedVerify, shareVote.commentNeedVerify) &&
    Objects.equals(this.whetherOnlyManagerDownloadCommentsFile, shareVote.whetherOnlyManagerDownloadCommentsFile) &&
    Objects.equals(this.pos, shareVote.pos) &&
    Objects.equals(this.showType, shareVote.showType) &&
    Objects.equals(this.showTypeName, shareVote.showTypeName) &&
    Objects.equals(this.showUrl, shareVote.showUrl) &&
    Objects.equals(this.showRegBar, shareVote.showRegBar) &&
    Objects.equals(this.contactNumber, shareVote.contactNumber) &&
    Objects.equals(this.workers, shareVote.workers) &&
    Objects.equals(this.callPhoneCount, shareVote.callPhoneCount) &&
    Objects.equals(this.uploadMethod, shareVote.uploadMethod) &&
    Objects.equals(this.uploadFormat, shareVote.uploadFormat) &&
    Objects.equals(this.uploadEndTime, shareVote.uploadEndTime) &&
    Objects.equals(this.voteAnonymousStatus, shareVote.voteAnonymousStatus) &&
    Objects.equals(this.voteScope, shareVote.voteScope) &&
    Objects.equals(this.mostLimit, shareVote.mostLimit) &&
    Objects.equals(this.voteStartTime, shareVote.voteStartTime) &&
    Objects.equals(this.voteEndTime, shareVote.voteEndTime) &&
    Objects.equals(this.visibleStatus, shareVote.visibleStatus) &&
    Objects.equals(this.voteWeights, shareVote.voteWeights) &&
    Objects.equals(this.everyDayLimit, shareVote.everyDayLimit) &&
    Objects.equals(this.needValidateSMS, shareVote.needValidateSMS) &&
    Objects.equals(this.eachUserVoteCount, shareVote.eachUserVoteCount) &&
    Objects.equals(this.eachUserOneDayVoteCount, shareVote.eachUserOneDayVoteCount) &&
    Objects.equals(this.eachUserOneDayVoteItemCount, shareVote.eachUserOneDayVoteItemCount) &&
    Objects.equals(this.eachItemEachUserOneDayVoteCount, shareVote.eachItemEachUserOneDayVoteCount);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields as equals, so equal objects hash alike. Every field is mutable, so
    // changing one after the object is put in a HashSet, or used as a HashMap key, leaves it in
    // the wrong bucket and lookups miss it.
    return Objects.hash(voteId, entityType, title, shareContent, customInputItemSetting, tags, endTime, canShare, isShowVisitNumber, topPics, topPicAndLinks, createTime, editTime, createUID, orgId, editUID, detailURL, smsBaseNumber, isNotDisplayComment, isCloseComment, anonymousStatus, commentNeedVerify, whetherOnlyManagerDownloadCommentsFile, pos, showType, showTypeName, showUrl, showRegBar, contactNumber, workers, callPhoneCount, uploadMethod, uploadFormat, uploadEndTime, voteAnonymousStatus, voteScope, mostLimit, voteStartTime, voteEndTime, visibleStatus, voteWeights, everyDayLimit, needValidateSMS, eachUserVoteCount, eachUserOneDayVoteCount, eachUserOneDayVoteItemCount, eachItemEachUserOneDayVoteCount);
  }

}
