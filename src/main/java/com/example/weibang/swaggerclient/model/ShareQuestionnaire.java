/*
 * A serializable data holder for a shared questionnaire, with one field per JSON key that Gson's
 * @SerializedName binds. It also carries list data: tags, top pictures, picture-and-link entries,
 * custom input settings and workers. Every field can be written two ways: through a fluent method
 * that returns this for chaining, or through a JavaBean setter that returns void. Getters return
 * the stored references directly, so callers and this object share the same lists and nested
 * objects. equals, hashCode and toString all cover the same 42 fields, so a change made through
 * any path shows up in all three at once.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implementing Serializable means Java serialization writes every non-transient field, including
 * list elements, pos and callPhoneCount. Each of those runtime objects must itself be
 * serializable, or writeObject throws NotSerializableException.
 */
public class ShareQuestionnaire implements Serializable {
  /**
   * A fixed version stamp, so instances serialized before a field change can still be read back
   * after it. Incompatible changes are not caught, because the stamp never changes on its own.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Gson reads and writes this field under the key "questionnaireId", whatever the Java field is
   * called. Because the implicit no-arg constructor runs the initializer, an object whose JSON
   * lacks this key keeps "" rather than null.
   */
  @SerializedName("questionnaireId")
  private String questionnaireId = "";

  @SerializedName("entityType")
  private String entityType = "";

  @SerializedName("title")
  private String title = "";

  @SerializedName("shareContent")
  private String shareContent = "";

  /**
   * Numeric flags and counts start at 0 rather than null, so reading one fresh and unboxing it to
   * int does not throw.
   */
  @SerializedName("isShowVisitNumber")
  private Integer isShowVisitNumber = 0;

  /**
   * Unlike the string fields, the list fields start as null rather than empty. They become
   * non-null only after tags(...), setTags(...) or addTagsItem(...) is called.
   */
  @SerializedName("tags")
  private List<String> tags = null;

  /**
   * Time values are boxed Long with a 0L default. This code applies no unit and does no
   * conversion.
   */
  @SerializedName("endTime")
  private Long endTime = 0L;

  @SerializedName("canShare")
  private Integer canShare = 0;

  @SerializedName("topPics")
  private List<String> topPics = null;

  /**
   * Holds ShareNewsTopPicAndLinks entries, and stays null until assigned or first appended to.
   */
  @SerializedName("topPicAndLinks")
  private List<ShareNewsTopPicAndLinks> topPicAndLinks = null;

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
  private Integer smsBaseNumber = 0;

  @SerializedName("joinUserType")
  private Integer joinUserType = 0;

  @SerializedName("totalQuestionnaireNumber")
  private Integer totalQuestionnaireNumber = 0;

  @SerializedName("boyQuestionnaireNumber")
  private Integer boyQuestionnaireNumber = 0;

  @SerializedName("girlQuestionnaireNumber")
  private Integer girlQuestionnaireNumber = 0;

  @SerializedName("showLimitTotalNumber")
  private Integer showLimitTotalNumber = 0;

  @SerializedName("showAlreadyAnswerNumber")
  private Integer showAlreadyAnswerNumber = 0;

  @SerializedName("viewStatus")
  private Integer viewStatus = 0;

  /**
   * This is the only list here typed with SharePaymentCustomInputItemSetting. It starts null like
   * the other lists.
   */
  @SerializedName("customInputItemSetting")
  private List<SharePaymentCustomInputItemSetting> customInputItemSetting = null;

  @SerializedName("canEditAgian")
  private Integer canEditAgian = 0;

  @SerializedName("randomShowQuestion")
  private Integer randomShowQuestion = 0;

  @SerializedName("isAnonymous")
  private Integer isAnonymous = 0;

  /**
   * Unlike the other time-named fields, expiredTime is an Integer, not a Long. Values beyond
   * Integer.MAX_VALUE cannot be stored in it.
   */
  @SerializedName("expiredTime")
  private Integer expiredTime = 0;

  @SerializedName("isNotDisplayComment")
  private Integer isNotDisplayComment = 0;

  @SerializedName("isCloseComment")
  private Integer isCloseComment = 0;

  /**
   * anonymousStatus and showRegBar are the only fields with a nonzero default, here 3. A fresh
   * object therefore differs from one whose anonymousStatus was set to 0, both in equals and in
   * hashCode.
   */
  @SerializedName("anonymousStatus")
  private Integer anonymousStatus = 3;

  @SerializedName("commentNeedVerify")
  private Integer commentNeedVerify = 0;

  @SerializedName("whetherOnlyManagerDownloadCommentsFile")
  private Integer whetherOnlyManagerDownloadCommentsFile = 0;

  /**
   * A single nested object, not a list. It is null until pos(...) or setPos(...) assigns one.
   */
  @SerializedName("pos")
  private ShareNewsPos pos = null;

  /**
   * The JSON key uses underscores while the Java name is camel case. Renaming the field leaves the
   * wire name "show_type" unchanged, but editing the annotation changes what Gson reads and
   * writes.
   */
  @SerializedName("show_type")
  private String showType = "";

  @SerializedName("show_type_name")
  private String showTypeName = "";

  @SerializedName("show_url")
  private String showUrl = "";

  /**
   * Starts at 1, so a questionnaire whose JSON omits "showRegBar" reads back 1, not 0.
   */
  @SerializedName("showRegBar")
  private Integer showRegBar = 1;

  @SerializedName("contactNumber")
  private String contactNumber = "";

  @SerializedName("workers")
  private List<ShareNewsWorkers> workers = null;

  /**
   * A BigDecimal compared through its own equals, which checks scale. For example, new
   * BigDecimal("1.0") and new BigDecimal("1.00") make two otherwise identical objects unequal.
   */
  @SerializedName("callPhoneCount")
  private BigDecimal callPhoneCount = null;

  /**
   * Appends one entry, creating an ArrayList first if the field is still null. Two calls on a
   * fresh object give a two-element list in call order.
   */
  public ShareQuestionnaire addCustomInputItemSettingItem(SharePaymentCustomInputItemSetting customInputItemSettingItem) {
    if (this.customInputItemSetting == null) {
      this.customInputItemSetting = new ArrayList<SharePaymentCustomInputItemSetting>();
    }
    // Adds to whatever list is currently stored. If that list came from a caller and is
    // unmodifiable, List.add throws UnsupportedOperationException here.
    this.customInputItemSetting.add(customInputItemSettingItem);
    return this;
  }

  /**
   * Stores the caller's list reference as is, with no copy. Later changes to that list through
   * either reference show up here, and passing null clears the field.
   */
  public ShareQuestionnaire customInputItemSetting(List<SharePaymentCustomInputItemSetting> customInputItemSetting) {
    
    this.customInputItemSetting = customInputItemSetting;
    return this;
  }

  /**
   * Returns the live list or null, not a copy. Mutating the result changes this object's equals
   * and hashCode.
   */
  public List<SharePaymentCustomInputItemSetting> getCustomInputItemSetting() {
    return customInputItemSetting;
  }

  /**
   * Duplicates and null elements are both accepted, because ArrayList allows them. For example,
   * addTagsItem("a").addTagsItem("a") yields ["a", "a"].
   */
  public ShareQuestionnaire addTagsItem(String tagsItem) {
    if (this.tags == null) {
      this.tags = new ArrayList<String>();
    }
    this.tags.add(tagsItem);
    return this;
  }

  /**
   * May return null when no tags were ever set or added, so callers must check before iterating.
   */
  public List<String> getTags() {
    return tags;
  }

  /**
   * Same lazy-create-then-append pattern as addTagsItem, for picture-and-link entries.
   */
  public ShareQuestionnaire addTopPicAndLinksItem(ShareNewsTopPicAndLinks topPicAndLinksItem) {
    if (this.topPicAndLinks == null) {
      this.topPicAndLinks = new ArrayList<ShareNewsTopPicAndLinks>();
    }
    this.topPicAndLinks.add(topPicAndLinksItem);
    return this;
  }

  /**
   * Replaces the whole list reference. Anything appended earlier through addTopPicAndLinksItem is
   * dropped from this object.
   */
  public ShareQuestionnaire topPicAndLinks(List<ShareNewsTopPicAndLinks> topPicAndLinks) {
    
    this.topPicAndLinks = topPicAndLinks;
    return this;
  }

  public List<ShareNewsTopPicAndLinks> getTopPicAndLinks() {
    return topPicAndLinks;
  }

  /**
   * Lazily creates the topPics list on first use, then appends in call order.
   */
  public ShareQuestionnaire addTopPicsItem(String topPicsItem) {
    if (this.topPics == null) {
      this.topPics = new ArrayList<String>();
    }
    this.topPics.add(topPicsItem);
    return this;
  }

  /**
   * Chaining topPics(list).addTopPicsItem(x) appends x into the caller's own list object, because
   * the reference is shared.
   */
  public ShareQuestionnaire topPics(List<String> topPics) {
    
    this.topPics = topPics;
    return this;
  }

  public List<String> getTopPics() {
    return topPics;
  }

  /**
   * Lazily creates the workers list, then appends. Each call returns this, so appends can be
   * chained.
   */
  public ShareQuestionnaire addWorkersItem(ShareNewsWorkers workersItem) {
    if (this.workers == null) {
      this.workers = new ArrayList<ShareNewsWorkers>();
    }
    this.workers.add(workersItem);
    return this;
  }

  /**
   * Returns the same list object that workers(...), setWorkers(...) or addWorkersItem(...) last
   * left in place.
   */
  public List<ShareNewsWorkers> getWorkers() {
    return workers;
  }

  /**
   * Fluent and setter forms write the same field. For example, new
   * ShareQuestionnaire().anonymousStatus(1).canShare(1) builds an object in one expression, while
   * setAnonymousStatus(1) does the same assignment without returning anything.
   */
  public ShareQuestionnaire anonymousStatus(Integer anonymousStatus) {
    
    this.anonymousStatus = anonymousStatus;
    return this;
  }

  /**
   * Returns the boxed value. If null was stored, unboxing it into an int throws
   * NullPointerException.
   */
  public Integer getAnonymousStatus() {
    return anonymousStatus;
  }

  public ShareQuestionnaire boyQuestionnaireNumber(Integer boyQuestionnaireNumber) {
    
    this.boyQuestionnaireNumber = boyQuestionnaireNumber;
    return this;
  }

  public Integer getBoyQuestionnaireNumber() {
    return boyQuestionnaireNumber;
  }

  /**
   * Accepts null, which toString then prints as "null", and which equals matches only against
   * another null.
   */
  public ShareQuestionnaire callPhoneCount(BigDecimal callPhoneCount) {
    
    this.callPhoneCount = callPhoneCount;
    return this;
  }

  public BigDecimal getCallPhoneCount() {
    return callPhoneCount;
  }

  public ShareQuestionnaire canEditAgian(Integer canEditAgian) {
    
    this.canEditAgian = canEditAgian;
    return this;
  }

  public Integer getCanEditAgian() {
    return canEditAgian;
  }

  public ShareQuestionnaire canShare(Integer canShare) {
    
    this.canShare = canShare;
    return this;
  }

  public Integer getCanShare() {
    return canShare;
  }

  public ShareQuestionnaire commentNeedVerify(Integer commentNeedVerify) {
    
    this.commentNeedVerify = commentNeedVerify;
    return this;
  }

  public Integer getCommentNeedVerify() {
    return commentNeedVerify;
  }

  public ShareQuestionnaire contactNumber(String contactNumber) {
    
    this.contactNumber = contactNumber;
    return this;
  }

  public String getContactNumber() {
    return contactNumber;
  }
  /**
   * No check is made on the value. Negative or zero timestamps are stored as given.
   */
  public ShareQuestionnaire createTime(Long createTime) {
    
    this.createTime = createTime;
    return this;
  }

  public Long getCreateTime() {
    return createTime;
  }

  public ShareQuestionnaire createUID(String createUID) {
    
    this.createUID = createUID;
    return this;
  }

  public String getCreateUID() {
    return createUID;
  }

  public ShareQuestionnaire detailURL(String detailURL) {
    
    this.detailURL = detailURL;
    return this;
  }

  public String getDetailURL() {
    return detailURL;
  }

  public ShareQuestionnaire editTime(Long editTime) {
    
    this.editTime = editTime;
    return this;
  }

  public Long getEditTime() {
    return editTime;
  }

  public ShareQuestionnaire editUID(String editUID) {
    
    this.editUID = editUID;
    return this;
  }

  public String getEditUID() {
    return editUID;
  }

  /**
   * Passing null replaces the 0L default, and a later unboxing of getEndTime() then throws.
   */
  public ShareQuestionnaire endTime(Long endTime) {
    
    this.endTime = endTime;
    return this;
  }

  public Long getEndTime() {
    return endTime;
  }

  public ShareQuestionnaire entityType(String entityType) {
    
    this.entityType = entityType;
    return this;
  }

  public String getEntityType() {
    return entityType;
  }

  /**
   * Takes an Integer even though the other time setters take Long, so a long value must be
   * narrowed by the caller.
   */
  public ShareQuestionnaire expiredTime(Integer expiredTime) {
    
    this.expiredTime = expiredTime;
    return this;
  }

  public Integer getExpiredTime() {
    return expiredTime;
  }

  public ShareQuestionnaire girlQuestionnaireNumber(Integer girlQuestionnaireNumber) {
    
    this.girlQuestionnaireNumber = girlQuestionnaireNumber;
    return this;
  }

  public Integer getGirlQuestionnaireNumber() {
    return girlQuestionnaireNumber;
  }

  public ShareQuestionnaire isAnonymous(Integer isAnonymous) {
    
    this.isAnonymous = isAnonymous;
    return this;
  }

  public Integer getIsAnonymous() {
    return isAnonymous;
  }

  public ShareQuestionnaire isCloseComment(Integer isCloseComment) {
    
    this.isCloseComment = isCloseComment;
    return this;
  }

  public Integer getIsCloseComment() {
    return isCloseComment;
  }

  public ShareQuestionnaire isNotDisplayComment(Integer isNotDisplayComment) {
    
    this.isNotDisplayComment = isNotDisplayComment;
    return this;
  }

  public Integer getIsNotDisplayComment() {
    return isNotDisplayComment;
  }

  public ShareQuestionnaire isShowVisitNumber(Integer isShowVisitNumber) {
    
    this.isShowVisitNumber = isShowVisitNumber;
    return this;
  }

  public Integer getIsShowVisitNumber() {
    return isShowVisitNumber;
  }

  public ShareQuestionnaire joinUserType(Integer joinUserType) {
    
    this.joinUserType = joinUserType;
    return this;
  }

  public Integer getJoinUserType() {
    return joinUserType;
  }

  public ShareQuestionnaire orgId(String orgId) {
    
    this.orgId = orgId;
    return this;
  }

  public String getOrgId() {
    return orgId;
  }

  /**
   * Stores the nested object by reference. Changes made to it afterwards are visible through
   * getPos() and affect equality.
   */
  public ShareQuestionnaire pos(ShareNewsPos pos) {
    
    this.pos = pos;
    return this;
  }

  public ShareNewsPos getPos() {
    return pos;
  }

  /**
   * Any string is accepted, including "" and null. The identifier plays no special role in equals,
   * which compares all fields equally.
   */
  public ShareQuestionnaire questionnaireId(String questionnaireId) {
    
    this.questionnaireId = questionnaireId;
    return this;
  }

  public String getQuestionnaireId() {
    return questionnaireId;
  }

  public ShareQuestionnaire randomShowQuestion(Integer randomShowQuestion) {
    
    this.randomShowQuestion = randomShowQuestion;
    return this;
  }

  public Integer getRandomShowQuestion() {
    return randomShowQuestion;
  }

  public ShareQuestionnaire shareContent(String shareContent) {
    
    this.shareContent = shareContent;
    return this;
  }

  public String getShareContent() {
    return shareContent;
  }

  public ShareQuestionnaire showAlreadyAnswerNumber(Integer showAlreadyAnswerNumber) {
    
    this.showAlreadyAnswerNumber = showAlreadyAnswerNumber;
    return this;
  }

  public Integer getShowAlreadyAnswerNumber() {
    return showAlreadyAnswerNumber;
  }

  public ShareQuestionnaire showLimitTotalNumber(Integer showLimitTotalNumber) {
    
    this.showLimitTotalNumber = showLimitTotalNumber;
    return this;
  }

  public Integer getShowLimitTotalNumber() {
    return showLimitTotalNumber;
  }

  /**
   * Overwrites the default of 1. Setting 1 again makes the object equal to a fresh one in this
   * field.
   */
  public ShareQuestionnaire showRegBar(Integer showRegBar) {
    
    this.showRegBar = showRegBar;
    return this;
  }

  public Integer getShowRegBar() {
    return showRegBar;
  }

  public ShareQuestionnaire showType(String showType) {
    
    this.showType = showType;
    return this;
  }

  public String getShowType() {
    return showType;
  }

  public ShareQuestionnaire showTypeName(String showTypeName) {
    
    this.showTypeName = showTypeName;
    return this;
  }

  public String getShowTypeName() {
    return showTypeName;
  }

  public ShareQuestionnaire showUrl(String showUrl) {
    
    this.showUrl = showUrl;
    return this;
  }

  public String getShowUrl() {
    return showUrl;
  }

  public ShareQuestionnaire smsBaseNumber(Integer smsBaseNumber) {
    
    this.smsBaseNumber = smsBaseNumber;
    return this;
  }

  public Integer getSmsBaseNumber() {
    return smsBaseNumber;
  }

  /**
   * Replaces the tags list outright. This fluent form and setTags perform the same assignment.
   */
  public ShareQuestionnaire tags(List<String> tags) {
    
    this.tags = tags;
    return this;
  }

  public ShareQuestionnaire title(String title) {
    
    this.title = title;
    return this;
  }

  public String getTitle() {
    return title;
  }

  public ShareQuestionnaire totalQuestionnaireNumber(Integer totalQuestionnaireNumber) {
    
    this.totalQuestionnaireNumber = totalQuestionnaireNumber;
    return this;
  }

  public Integer getTotalQuestionnaireNumber() {
    return totalQuestionnaireNumber;
  }

  public ShareQuestionnaire viewStatus(Integer viewStatus) {
    
    this.viewStatus = viewStatus;
    return this;
  }

  public Integer getViewStatus() {
    return viewStatus;
  }

  public ShareQuestionnaire whetherOnlyManagerDownloadCommentsFile(Integer whetherOnlyManagerDownloadCommentsFile) {
    
    this.whetherOnlyManagerDownloadCommentsFile = whetherOnlyManagerDownloadCommentsFile;
    return this;
  }

  public Integer getWhetherOnlyManagerDownloadCommentsFile() {
    return whetherOnlyManagerDownloadCommentsFile;
  }

  /**
   * Fluent form of setWorkers, and it likewise stores the reference without copying.
   */
  public ShareQuestionnaire workers(List<ShareNewsWorkers> workers) {
    
    this.workers = workers;
    return this;
  }



  /**
   * Two objects are equal only if they have the same runtime class and all 42 fields match.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Using getClass rather than instanceof means an instance of any subclass never equals a plain
    // ShareQuestionnaire, which keeps the relation symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ShareQuestionnaire shareQuestionnaire = (ShareQuestionnaire) o;
    // Objects.equals treats two nulls as equal and compares lists element by element in order. A
    // null list and an empty list are not equal, so a fresh object differs from one given tags(new
    // ArrayList<>()).
    return Objects.equals(this.questionnaireId, shareQuestionnaire.questionnaireId) &&
        Objects.equals(this.entityType, shareQuestionnaire.entityType) &&
        Objects.equals(this.title, shareQuestionnaire.title) &&
        Objects.equals(this.shareContent, shareQuestionnaire.shareContent) &&
        Objects.equals(this.isShowVisitNumber, shareQuestionnaire.isShowVisitNumber) &&
        Objects.equals(this.tags, shareQuestionnaire.tags) &&
        Objects.equals(this.endTime, shareQuestionnaire.endTime) &&
        Objects.equals(this.canShare, shareQuestionnaire.canShare) &&
        Objects.equals(this.topPics, shareQuestionnaire.topPics) &&
        Objects.equals(this.topPicAndLinks, shareQuestionnaire.topPicAndLinks) &&
        Objects.equals(this.createTime, shareQuestionnaire.createTime) &&
        Objects.equals(this.editTime, shareQuestionnaire.editTime) &&
        Objects.equals(this.createUID, shareQuestionnaire.createUID) &&
        Objects.equals(this.orgId, shareQuestionnaire.orgId) &&
        Objects.equals(this.editUID, shareQuestionnaire.editUID) &&
        Objects.equals(this.detailURL, shareQuestionnaire.detailURL) &&
        Objects.equals(this.smsBaseNumber, shareQuestionnaire.smsBaseNumber) &&
        Objects.equals(this.joinUserType, shareQuestionnaire.joinUserType) &&
        Objects.equals(this.totalQuestionnaireNumber, shareQuestionnaire.totalQuestionnaireNumber) &&
        Objects.equals(this.boyQuestionnaireNumber, shareQuestionnaire.boyQuestionnaireNumber) &&
        Objects.equals(this.girlQuestionnaireNumber, shareQuestionnaire.girlQuestionnaireNumber) &&
        Objects.equals(this.showLimitTotalNumber, shareQuestionnaire.showLimitTotalNumber) &&
        Objects.equals(this.showAlreadyAnswerNumber, shareQuestionnaire.showAlreadyAnswerNumber) &&
        Objects.equals(this.viewStatus, shareQuestionnaire.viewStatus) &&
        Objects.equals(this.customInputItemSetting, shareQuestionnaire.customInputItemSetting) &&
        Objects.equals(this.canEditAgian, shareQuestionnaire.canEditAgian) &&
        Objects.equals(this.randomShowQuestion, shareQuestionnaire.randomShowQuestion) &&
        Objects.equals(this.isAnonymous, shareQuestionnaire.isAnonymous) &&
        Objects.equals(this.expiredTime, shareQuestionnaire.expiredTime) &&
        Objects.equals(this.isNotDisplayComment, shareQuestionnaire.isNotDisplayComment) &&
        Objects.equals(this.isCloseComment, shareQuestionnaire.isCloseComment) &&
        Objects.equals(this.anonymousStatus, shareQuestionnaire.anonymousStatus) &&
        Objects.equals(this.commentNeedVerify, shareQuestionnaire.commentNeedVerify) &&
        Objects.equals(this.whetherOnlyManagerDownloadCommentsFile, shareQuestionnaire.whetherOnlyManagerDownloadCommentsFile) &&
        Objects.equals(this.pos, shareQuestionnaire.pos) &&
        Objects.equals(this.showType, shareQuestionnaire.showType) &&
        Objects.equals(this.showTypeName, shareQuestionnaire.showTypeName) &&
        Objects.equals(this.showUrl, shareQuestionnaire.showUrl) &&
        Objects.equals(this.showRegBar, shareQuestionnaire.showRegBar) &&
        Objects.equals(this.contactNumber, shareQuestionnaire.contactNumber) &&
        Objects.equals(this.workers, shareQuestionnaire.workers) &&
        Objects.equals(this.callPhoneCount, shareQuestionnaire.callPhoneCount);
  }

  /**
   * Built from the same fields as equals, so equal objects always share a hash code. Mutating a
   * field after using the object as a HashMap key leaves it in the wrong bucket and lookups fail.
   */
  @Override
  public int hashCode() {
    // Objects.hash boxes the fields into an array and combines them in order, so swapping two
    // argument positions changes the result. A null field contributes 0.
    return Objects.hash(questionnaireId, entityType, title, shareContent, isShowVisitNumber, tags, endTime, canShare, topPics, topPicAndLinks, createTime, editTime, createUID, orgId, editUID, detailURL, smsBaseNumber, joinUserType, totalQuestionnaireNumber, boyQuestionnaireNumber, girlQuestionnaireNumber, showLimitTotalNumber, showAlreadyAnswerNumber, viewStatus, customInputItemSetting, canEditAgian, randomShowQuestion, isAnonymous, expiredTime, isNotDisplayComment, isCloseComment, anonymousStatus, commentNeedVerify, whetherOnlyManagerDownloadCommentsFile, pos, showType, showTypeName, showUrl, showRegBar, contactNumber, workers, callPhoneCount);
  }

  /**
   * Builds a multi-line dump with one "name: value" line per field, framed by "class
   * ShareQuestionnaire {" and "}".
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Empty strings print as nothing after the colon, and null fields print "null", so "title: "
    // and "title: null" tell the two cases apart.
    sb.append("class ShareQuestionnaire {\n");
    
    sb.append("    questionnaireId: ").append(toIndentedString(questionnaireId)).append("\n");
    sb.append("    entityType: ").append(toIndentedString(entityType)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    shareContent: ").append(toIndentedString(shareContent)).append("\n");
    sb.append("    isShowVisitNumber: ").append(toIndentedString(isShowVisitNumber)).append("\n");
    sb.append("    tags: ").append(toIndentedString(tags)).append("\n");
    sb.append("    endTime: ").append(toIndentedString(endTime)).append("\n");
    sb.append("    canShare: ").append(toIndentedString(canShare)).append("\n");
    sb.append("    topPics: ").append(toIndentedString(topPics)).append("\n");
    sb.append("    topPicAndLinks: ").append(toIndentedString(topPicAndLinks)).append("\n");
    sb.append("    createTime: ").append(toIndentedString(createTime)).append("\n");
    sb.append("    editTime: ").append(toIndentedString(editTime)).append("\n");
    sb.append("    createUID: ").append(toIndentedString(createUID)).append("\n");
    sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
    sb.append("    editUID: ").append(toIndentedString(editUID)).append("\n");
    sb.append("    detailURL: ").append(toIndentedString(detailURL)).append("\n");
    sb.append("    smsBaseNumber: ").append(toIndentedString(smsBaseNumber)).append("\n");
    sb.append("    joinUserType: ").append(toIndentedString(joinUserType)).append("\n");
    sb.append("    totalQuestionnaireNumber: ").append(toIndentedString(totalQuestionnaireNumber)).append("\n");
    sb.append("    boyQuestionnaireNumber: ").append(toIndentedString(boyQuestionnaireNumber)).append("\n");
    sb.append("    girlQuestionnaireNumber: ").append(toIndentedString(girlQuestionnaireNumber)).append("\n");
    sb.append("    showLimitTotalNumber: ").append(toIndentedString(showLimitTotalNumber)).append("\n");
    sb.append("    showAlreadyAnswerNumber: ").append(toIndentedString(showAlreadyAnswerNumber)).append("\n");
    sb.append("    viewStatus: ").append(toIndentedString(viewStatus)).append("\n");
    // Lists print through their own toString, with each element's toString inside the brackets.
    // Any newlines in that output get the extra indentation described below.
    sb.append("    customInputItemSetting: ").append(toIndentedString(customInputItemSetting)).append("\n");
    sb.append("    canEditAgian: ").append(toIndentedString(canEditAgian)).append("\n");
    sb.append("    randomShowQuestion: ").append(toIndentedString(randomShowQuestion)).append("\n");
    sb.append("    isAnonymous: ").append(toIndentedString(isAnonymous)).append("\n");
    sb.append("    expiredTime: ").append(toIndentedString(expiredTime)).append("\n");
    sb.append("    isNotDisplayComment: ").append(toIndentedString(isNotDisplayComment)).append("\n");
    sb.append("    isCloseComment: ").append(toIndentedString(isCloseComment)).append("\n");
    sb.append("    anonymousStatus: ").append(toIndentedString(anonymousStatus)).append("\n");
    sb.append("    commentNeedVerify: ").append(toIndentedString(commentNeedVerify)).append("\n");
    sb.append("    whetherOnlyManagerDownloadCommentsFile: ").append(toIndentedString(whetherOnlyManagerDownloadCommentsFile)).append("\n");
    // A nested object that prints several lines stays visually inside this block, because
    // toIndentedString indents its continuation lines.
    sb.append("    pos: ").append(toIndentedString(pos)).append("\n");
    sb.append("    showType: ").append(toIndentedString(showType)).append("\n");
    sb.append("    showTypeName: ").append(toIndentedString(showTypeName)).append("\n");
    sb.append("    showUrl: ").append(toIndentedString(showUrl)).append("\n");
    sb.append("    showRegBar: ").append(toIndentedString(showRegBar)).append("\n");
    sb.append("    contactNumber: ").append(toIndentedString(contactNumber)).append("\n");
    sb.append("    workers: ").append(toIndentedString(workers)).append("\n");
    sb.append("    callPhoneCount: ").append(toIndentedString(callPhoneCount)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Null is turned into the literal text "null" here, because calling toString on it would
    // throw.
    if (o == null) {
      return "null";
    }
    // Each newline inside the value gains four spaces after it, while the first line is left alone
    // because it already follows the label. For example, "class P {\n    x: 1\n}" becomes "class P
    // {\n        x: 1\n    }".
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * JavaBean-style setters, the void counterparts of the fluent methods. Frameworks that look for
   * setX methods use these, and they do the same single assignment.
   */
  public void setAnonymousStatus(Integer anonymousStatus) {
    
    this.anonymousStatus = anonymousStatus;
  }

      /**
       * No range check is applied, so negative or null counts are stored as given.
       */
      public void setBoyQuestionnaireNumber(Integer boyQuestionnaireNumber) {
    
    this.boyQuestionnaireNumber = boyQuestionnaireNumber;
  }

      public void setCallPhoneCount(BigDecimal callPhoneCount) {
    
    this.callPhoneCount = callPhoneCount;
  }

      public void setCanEditAgian(Integer canEditAgian) {
    
    this.canEditAgian = canEditAgian;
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

      /**
       * Same assignment as createTime(...), but it cannot be chained because it returns void.
       */
      public void setCreateTime(Long createTime) {
    
    this.createTime = createTime;
  }

        public void setCreateUID(String createUID) {
    
    this.createUID = createUID;
  }

      /**
       * Replaces the list reference. Entries added earlier through addCustomInputItemSettingItem
       * are no longer reachable from this object.
       */
      public void setCustomInputItemSetting(List<SharePaymentCustomInputItemSetting> customInputItemSetting) {
    
    this.customInputItemSetting = customInputItemSetting;
  }

        public void setDetailURL(String detailURL) {
    
    this.detailURL = detailURL;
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

      public void setExpiredTime(Integer expiredTime) {
    
    this.expiredTime = expiredTime;
  }

      public void setGirlQuestionnaireNumber(Integer girlQuestionnaireNumber) {
    
    this.girlQuestionnaireNumber = girlQuestionnaireNumber;
  }

      public void setIsAnonymous(Integer isAnonymous) {
    
    this.isAnonymous = isAnonymous;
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

      public void setJoinUserType(Integer joinUserType) {
    
    this.joinUserType = joinUserType;
  }

        public void setOrgId(String orgId) {
    
    this.orgId = orgId;
  }

      /**
       * Stores the nested object reference. Passing null makes toString print "pos: null".
       */
      public void setPos(ShareNewsPos pos) {
    
    this.pos = pos;
  }

        public void setQuestionnaireId(String questionnaireId) {
    
    this.questionnaireId = questionnaireId;
  }

      public void setRandomShowQuestion(Integer randomShowQuestion) {
    
    this.randomShowQuestion = randomShowQuestion;
  }

      public void setShareContent(String shareContent) {
    
    this.shareContent = shareContent;
  }

      public void setShowAlreadyAnswerNumber(Integer showAlreadyAnswerNumber) {
    
    this.showAlreadyAnswerNumber = showAlreadyAnswerNumber;
  }

      public void setShowLimitTotalNumber(Integer showLimitTotalNumber) {
    
    this.showLimitTotalNumber = showLimitTotalNumber;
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

      public void setSmsBaseNumber(Integer smsBaseNumber) {
    
    this.smsBaseNumber = smsBaseNumber;
  }

      /**
       * Replaces the tags reference. A later addTagsItem appends to this new list, or to a fresh
       * ArrayList if null was passed.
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

      /**
       * Stores the caller's list directly, so later changes to it change this object's equality.
       */
      public void setTopPics(List<String> topPics) {
    
    this.topPics = topPics;
  }

      public void setTotalQuestionnaireNumber(Integer totalQuestionnaireNumber) {
    
    this.totalQuestionnaireNumber = totalQuestionnaireNumber;
  }

      public void setViewStatus(Integer viewStatus) {
    
    this.viewStatus = viewStatus;
  }

      public void setWhetherOnlyManagerDownloadCommentsFile(Integer whetherOnlyManagerDownloadCommentsFile) {
    
    this.whetherOnlyManagerDownloadCommentsFile = whetherOnlyManagerDownloadCommentsFile;
  }

      /**
       * Last of the setters. Like the others it copies nothing and validates nothing.
       */
      public void setWorkers(List<ShareNewsWorkers> workers) {
    
    this.workers = workers;
  }

  
}
