/*
 * Holds the settings and counters of one shared examination as a mutable bean that Gson maps to
 * and from JSON, with each field bound to a JSON key by its @SerializedName annotation. Callers
 * fill it with the fluent methods, which assign a field and return the same instance for chaining,
 * or with the plain set methods; the get methods return the stored values and references
 * unchanged. List fields start as null and are created on the first add...Item call. equals,
 * hashCode and toString all walk the same full field list, so a new field has to be added to all
 * three to keep equal objects hashing alike and printing completely.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Nothing here synchronizes access and every field can be reassigned at any time, so an instance
 * shared between threads or used as a hash key must not be changed while others read it. Because
 * the class declares no constructor, Gson builds it through the implicit no-argument constructor,
 * so the field initializers run first and any key missing from the JSON keeps its default below.
 */
public class ShareExamination implements Serializable {
  /**
   * Fixed at 1L, so Java serialization accepts streams written by earlier builds of the class;
   * changing it makes those stored streams fail to deserialize with InvalidClassException.
   */
  private static final long serialVersionUID = 1L;

  /**
   * String fields start as the empty string rather than null, so a freshly built object carries ""
   * for this key when serialized. An explicit JSON null still overwrites the default, so
   * getExaminationId can return null after deserialization.
   */
  @SerializedName("examinationId")
  private String examinationId = "";

  @SerializedName("entityType")
  private String entityType = "";

  @SerializedName("questionBankId")
  private String questionBankId = "";

  @SerializedName("paperId")
  private String paperId = "";

  /**
   * The numeric fields are boxed Integer and Long, so they can hold null when the JSON sends null,
   * and code that unboxes a getter result (for example int n = getSelectQuestionCount()) then
   * throws NullPointerException. With Gson, a JSON number outside the int range or with a
   * fraction, such as 1.5, fails deserialization instead of being truncated.
   */
  @SerializedName("selectQuestionCount")
  private Integer selectQuestionCount = 0;

  @SerializedName("title")
  private String title = "";

  @SerializedName("shareContent")
  private String shareContent = "";

  @SerializedName("isShowVisitNumber")
  private Integer isShowVisitNumber = 0;

  /**
   * Unlike the scalar fields, the list fields default to null, not to an empty list. With Gson's
   * default settings null fields are left out of the output, so an object whose tags were never
   * set sends no tags key at all.
   */
  @SerializedName("tags")
  private List<String> tags = null;

  /**
   * Both startTime and endTime are Long and default to 0L; nothing in this class checks that
   * endTime is later than startTime.
   */
  @SerializedName("startTime")
  private Long startTime = 0L;

  @SerializedName("endTime")
  private Long endTime = 0L;

  /**
   * Stored as a Long with default 0L; the class only stores this value and does not use it in any
   * check.
   */
  @SerializedName("limitMSTime")
  private Long limitMSTime = 0L;

  @SerializedName("canShare")
  private Integer canShare = 0;

  @SerializedName("topPics")
  private List<String> topPics = null;

  /**
   * Each element is a ShareNewsTopPicAndLinks, so its equals and toString decide how this list
   * compares and prints inside equals and toString below.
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
   * One of the few fields with a non-zero default: paperVisibility and anonymousStatus start at 3,
   * needValidateSMS and showRegBar at 1, and dayEndTime at 86399000. A new object therefore does
   * not equal one deserialized from JSON that sends "paperVisibility": 0, because 3 and 0 differ
   * in equals.
   */
  @SerializedName("paperVisibility")
  private Integer paperVisibility = 3;

  /**
   * The JSON key is spelled exactly as the field, "repeatSumbit"; renaming the Java field is
   * harmless as long as the annotation keeps this text, but changing the annotation changes the
   * key sent and read.
   */
  @SerializedName("repeatSumbit")
  private Integer repeatSumbit = 0;

  @SerializedName("rankingViewStatus")
  private Integer rankingViewStatus = 0;

  @SerializedName("customInputItemSetting")
  private List<SharePaymentCustomInputItemSetting> customInputItemSetting = null;

  @SerializedName("showCorrectAnswer")
  private Integer showCorrectAnswer = 0;

  @SerializedName("isNotDisplayComment")
  private Integer isNotDisplayComment = 0;

  @SerializedName("isCloseComment")
  private Integer isCloseComment = 0;

  /**
   * Defaults to 3 rather than 0, like paperVisibility; code that treats any unset Integer as 0
   * will not match what a fresh instance holds here.
   */
  @SerializedName("anonymousStatus")
  private Integer anonymousStatus = 3;

  @SerializedName("commentNeedVerify")
  private Integer commentNeedVerify = 0;

  @SerializedName("whetherOnlyManagerDownloadCommentsFile")
  private Integer whetherOnlyManagerDownloadCommentsFile = 0;

  /**
   * needValidateSMS starts at 1 while wbNeedValidateSMS just below starts at 0, so the two fields
   * are independent and a new object has them set differently.
   */
  @SerializedName("needValidateSMS")
  private Integer needValidateSMS = 1;

  @SerializedName("wbNeedValidateSMS")
  private Integer wbNeedValidateSMS = 0;

  /**
   * From here on several JSON keys use underscores ("share_to_tags", "show_type",
   * "show_type_name", "show_url") while the Java names are camelCase; Gson follows only the
   * annotation, so JSON produced or read elsewhere must use the underscore form.
   */
  @SerializedName("share_to_tags")
  private List<ShareExaminationShareToTags> shareToTags = null;

  /**
   * A single nested object rather than a list, with no add helper; it stays null until pos(...) or
   * setPos is called or the JSON supplies it.
   */
  @SerializedName("pos")
  private ShareNewsPos pos = null;

  @SerializedName("show_type")
  private String showType = "";

  @SerializedName("show_type_name")
  private String showTypeName = "";

  @SerializedName("show_url")
  private String showUrl = "";

  /**
   * dayBeginTime and dayEndTime are Integer while startTime and endTime are Long; nothing here
   * checks that dayBeginTime is below dayEndTime.
   */
  @SerializedName("dayBeginTime")
  private Integer dayBeginTime = 0;

  /**
   * Defaults to 86399000 while dayBeginTime defaults to 0, so a fresh instance serializes this
   * non-zero value unless a caller or the JSON replaces it.
   */
  @SerializedName("dayEndTime")
  private Integer dayEndTime = 86399000;

  @SerializedName("isInTime")
  private Integer isInTime = 0;

  /**
   * Defaults to 1, so a new instance sends showRegBar as 1 unless set otherwise.
   */
  @SerializedName("showRegBar")
  private Integer showRegBar = 1;

  @SerializedName("contactNumber")
  private String contactNumber = "";

  @SerializedName("workers")
  private List<ShareNewsWorkers> workers = null;

  /**
   * Kept as BigDecimal with a null default, unlike the Integer counters above. BigDecimal.equals
   * also compares scale, so a value read as 1 and one read as 1.0 make two otherwise equal objects
   * unequal.
   */
  @SerializedName("callPhoneCount")
  private BigDecimal callPhoneCount = null;

  /**
   * Same BigDecimal treatment as callPhoneCount: null by default, left out of JSON under Gson
   * defaults, and compared with scale included in equals.
   */
  @SerializedName("onlyErrorQuestion")
  private BigDecimal onlyErrorQuestion = null;

  /**
   * Fluent form of setExaminationId: it assigns and returns this, so calls chain on one instance,
   * as in new ShareExamination().examinationId("e1").title("t"), which leaves both fields set on
   * the same object. Every field has this pair of fluent and void setter.
   */
  public ShareExamination examinationId(String examinationId) {
    this.examinationId = examinationId;
    return this;
  }

  
  /**
   *  问卷ID 
   * @return examinationId
  **/
  public String getExaminationId() {
    return examinationId;
  }

  /**
   * Assigns without any check, so null or any other value is stored as given; the void return is
   * the only difference from the fluent method above.
   */
  public void setExaminationId(String examinationId) {
    this.examinationId = examinationId;
  }

  public ShareExamination entityType(String entityType) {
    this.entityType = entityType;
    return this;
  }

  
  /**
   *  entityType 
   * @return entityType
  **/
  public String getEntityType() {
    return entityType;
  }

  public void setEntityType(String entityType) {
    this.entityType = entityType;
  }

  public ShareExamination questionBankId(String questionBankId) {
    this.questionBankId = questionBankId;
    return this;
  }

  /**
   * Returns the stored value as is; this field has no Javadoc, and apart from that it follows the
   * same pattern as the other getters.
   */
  public String getQuestionBankId() {
    return questionBankId;
  }

  public void setQuestionBankId(String questionBankId) {
    this.questionBankId = questionBankId;
  }

  public ShareExamination paperId(String paperId) {
    this.paperId = paperId;
    return this;
  }

  
  /**
   *  试卷ID 
   * @return paperId
  **/
  public String getPaperId() {
    return paperId;
  }

  public void setPaperId(String paperId) {
    this.paperId = paperId;
  }

  public ShareExamination selectQuestionCount(Integer selectQuestionCount) {
    this.selectQuestionCount = selectQuestionCount;
    return this;
  }

  
  /**
   *  选择问题显示的数量 
   * @return selectQuestionCount
  **/
  public Integer getSelectQuestionCount() {
    return selectQuestionCount;
  }

  public void setSelectQuestionCount(Integer selectQuestionCount) {
    this.selectQuestionCount = selectQuestionCount;
  }

  public ShareExamination title(String title) {
    this.title = title;
    return this;
  }

  
  /**
   *   标题
   * @return title
  **/
  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public ShareExamination shareContent(String shareContent) {
    this.shareContent = shareContent;
    return this;
  }

  
  /**
   *   正文
   * @return shareContent
  **/
  public String getShareContent() {
    return shareContent;
  }

  public void setShareContent(String shareContent) {
    this.shareContent = shareContent;
  }

  public ShareExamination isShowVisitNumber(Integer isShowVisitNumber) {
    this.isShowVisitNumber = isShowVisitNumber;
    return this;
  }

  
  /**
   *  是否显示访问次数 
   * @return isShowVisitNumber
  **/
  public Integer getIsShowVisitNumber() {
    return isShowVisitNumber;
  }

  public void setIsShowVisitNumber(Integer isShowVisitNumber) {
    this.isShowVisitNumber = isShowVisitNumber;
  }

  /**
   * Stores the caller's list reference itself, so later changes to that list, or addTagsItem
   * calls, are seen by both the caller and this object.
   */
  public ShareExamination tags(List<String> tags) {
    this.tags = tags;
    return this;
  }

  /**
   * Creates the list only when it is still null, so the first call on a fresh object makes a
   * one-element ArrayList, and a second call appends, giving ["a", "b"] after
   * addTagsItem("a").addTagsItem("b").
   */
  public ShareExamination addTagsItem(String tagsItem) {
    if (this.tags == null) {
      this.tags = new ArrayList<String>();
    }
    // Appends to whatever list is held at this point, which may be a list handed in through
    // tags(...) or setTags rather than one made here, so the caller's own list grows too.
    this.tags.add(tagsItem);
    return this;
  }

  
  /**
   *  标签ID 
   * @return tags
  **/
  public List<String> getTags() {
    // Returns the live list, or null if none was set, so callers must check for null and any
    // change they make to the returned list changes this object and its equals and hashCode.
    return tags;
  }

  public void setTags(List<String> tags) {
    this.tags = tags;
  }

  public ShareExamination startTime(Long startTime) {
    this.startTime = startTime;
    return this;
  }

  
  /**
   *  开始时间 
   * @return startTime
  **/
  public Long getStartTime() {
    return startTime;
  }

  public void setStartTime(Long startTime) {
    this.startTime = startTime;
  }

  /**
   * Stored as given; setting endTime does not touch startTime, isInTime or any other field.
   */
  public ShareExamination endTime(Long endTime) {
    this.endTime = endTime;
    return this;
  }

  
  /**
   *  结束时间 
   * @return endTime
  **/
  public Long getEndTime() {
    return endTime;
  }

  public void setEndTime(Long endTime) {
    this.endTime = endTime;
  }

  public ShareExamination limitMSTime(Long limitMSTime) {
    this.limitMSTime = limitMSTime;
    return this;
  }

  /**
   * Plain getter with no Javadoc; returns the Long as stored, which is null only if it was set to
   * null.
   */
  public Long getLimitMSTime() {
    return limitMSTime;
  }

  public void setLimitMSTime(Long limitMSTime) {
    this.limitMSTime = limitMSTime;
  }

  public ShareExamination canShare(Integer canShare) {
    this.canShare = canShare;
    return this;
  }

  
  /**
   *  是否可以分享 
   * @return canShare
  **/
  public Integer getCanShare() {
    return canShare;
  }

  public void setCanShare(Integer canShare) {
    this.canShare = canShare;
  }

  public ShareExamination topPics(List<String> topPics) {
    this.topPics = topPics;
    return this;
  }

  /**
   * Same lazy creation as addTagsItem: a new ArrayList only when topPics is null, then the item is
   * appended.
   */
  public ShareExamination addTopPicsItem(String topPicsItem) {
    if (this.topPics == null) {
      this.topPics = new ArrayList<String>();
    }
    this.topPics.add(topPicsItem);
    return this;
  }

  
  /**
   *  头图需要资源ID 
   * @return topPics
  **/
  public List<String> getTopPics() {
    return topPics;
  }

  public void setTopPics(List<String> topPics) {
    this.topPics = topPics;
  }

  public ShareExamination topPicAndLinks(List<ShareNewsTopPicAndLinks> topPicAndLinks) {
    this.topPicAndLinks = topPicAndLinks;
    return this;
  }

  /**
   * Follows the same lazy pattern for ShareNewsTopPicAndLinks items; null items are appended as
   * given because no check is made.
   */
  public ShareExamination addTopPicAndLinksItem(ShareNewsTopPicAndLinks topPicAndLinksItem) {
    if (this.topPicAndLinks == null) {
      this.topPicAndLinks = new ArrayList<ShareNewsTopPicAndLinks>();
    }
    this.topPicAndLinks.add(topPicAndLinksItem);
    return this;
  }

  
  /**
   *   可以跳转的图片链接ID 
   * @return topPicAndLinks
  **/
  public List<ShareNewsTopPicAndLinks> getTopPicAndLinks() {
    return topPicAndLinks;
  }

  public void setTopPicAndLinks(List<ShareNewsTopPicAndLinks> topPicAndLinks) {
    this.topPicAndLinks = topPicAndLinks;
  }

  public ShareExamination createTime(Long createTime) {
    this.createTime = createTime;
    return this;
  }

  
  /**
   *  创建时间 
   * @return createTime
  **/
  public Long getCreateTime() {
    return createTime;
  }

  public void setCreateTime(Long createTime) {
    this.createTime = createTime;
  }

  public ShareExamination editTime(Long editTime) {
    this.editTime = editTime;
    return this;
  }

  
  /**
   *  更新时间 
   * @return editTime
  **/
  public Long getEditTime() {
    return editTime;
  }

  public void setEditTime(Long editTime) {
    this.editTime = editTime;
  }

  public ShareExamination createUID(String createUID) {
    this.createUID = createUID;
    return this;
  }

  
  /**
   *  创建人ID 
   * @return createUID
  **/
  public String getCreateUID() {
    return createUID;
  }

  public void setCreateUID(String createUID) {
    this.createUID = createUID;
  }

  public ShareExamination orgId(String orgId) {
    this.orgId = orgId;
    return this;
  }

  
  /**
   *  组织ID 
   * @return orgId
  **/
  public String getOrgId() {
    return orgId;
  }

  public void setOrgId(String orgId) {
    this.orgId = orgId;
  }

  public ShareExamination editUID(String editUID) {
    this.editUID = editUID;
    return this;
  }

  
  /**
   *  更新人ID 
   * @return editUID
  **/
  public String getEditUID() {
    return editUID;
  }

  public void setEditUID(String editUID) {
    this.editUID = editUID;
  }

  public ShareExamination detailURL(String detailURL) {
    this.detailURL = detailURL;
    return this;
  }

  
  /**
   *   详情URL
   * @return detailURL
  **/
  public String getDetailURL() {
    return detailURL;
  }

  public void setDetailURL(String detailURL) {
    this.detailURL = detailURL;
  }

  /**
   * Stores the value only; nothing in this class counts down or checks it when other fields
   * change.
   */
  public ShareExamination smsBaseNumber(Integer smsBaseNumber) {
    this.smsBaseNumber = smsBaseNumber;
    return this;
  }

  
  /**
   *  短信额度 
   * @return smsBaseNumber
  **/
  public Integer getSmsBaseNumber() {
    return smsBaseNumber;
  }

  public void setSmsBaseNumber(Integer smsBaseNumber) {
    this.smsBaseNumber = smsBaseNumber;
  }

  /**
   * Kept independently of boyQuestionnaireNumber and girlQuestionnaireNumber; the total is not
   * computed from the two, so setting one leaves the others unchanged.
   */
  public ShareExamination totalQuestionnaireNumber(Integer totalQuestionnaireNumber) {
    this.totalQuestionnaireNumber = totalQuestionnaireNumber;
    return this;
  }

  
  /**
   *  总生成问卷数 
   * @return totalQuestionnaireNumber
  **/
  public Integer getTotalQuestionnaireNumber() {
    return totalQuestionnaireNumber;
  }

  public void setTotalQuestionnaireNumber(Integer totalQuestionnaireNumber) {
    this.totalQuestionnaireNumber = totalQuestionnaireNumber;
  }

  public ShareExamination boyQuestionnaireNumber(Integer boyQuestionnaireNumber) {
    this.boyQuestionnaireNumber = boyQuestionnaireNumber;
    return this;
  }

  
  /**
   *  男生生成问卷数 
   * @return boyQuestionnaireNumber
  **/
  public Integer getBoyQuestionnaireNumber() {
    return boyQuestionnaireNumber;
  }

  public void setBoyQuestionnaireNumber(Integer boyQuestionnaireNumber) {
    this.boyQuestionnaireNumber = boyQuestionnaireNumber;
  }

  public ShareExamination girlQuestionnaireNumber(Integer girlQuestionnaireNumber) {
    this.girlQuestionnaireNumber = girlQuestionnaireNumber;
    return this;
  }

  
  /**
   *  女生生成问卷数 
   * @return girlQuestionnaireNumber
  **/
  public Integer getGirlQuestionnaireNumber() {
    return girlQuestionnaireNumber;
  }

  public void setGirlQuestionnaireNumber(Integer girlQuestionnaireNumber) {
    this.girlQuestionnaireNumber = girlQuestionnaireNumber;
  }

  public ShareExamination showLimitTotalNumber(Integer showLimitTotalNumber) {
    this.showLimitTotalNumber = showLimitTotalNumber;
    return this;
  }

  /**
   * Plain getter with no Javadoc, returning the Integer as stored.
   */
  public Integer getShowLimitTotalNumber() {
    return showLimitTotalNumber;
  }

  public void setShowLimitTotalNumber(Integer showLimitTotalNumber) {
    this.showLimitTotalNumber = showLimitTotalNumber;
  }

  public ShareExamination showAlreadyAnswerNumber(Integer showAlreadyAnswerNumber) {
    this.showAlreadyAnswerNumber = showAlreadyAnswerNumber;
    return this;
  }

  
  /**
   *   是否显示已回答人数
   * @return showAlreadyAnswerNumber
  **/
  public Integer getShowAlreadyAnswerNumber() {
    return showAlreadyAnswerNumber;
  }

  public void setShowAlreadyAnswerNumber(Integer showAlreadyAnswerNumber) {
    this.showAlreadyAnswerNumber = showAlreadyAnswerNumber;
  }

  public ShareExamination viewStatus(Integer viewStatus) {
    this.viewStatus = viewStatus;
    return this;
  }

  
  /**
   *  访问状态 
   * @return viewStatus
  **/
  public Integer getViewStatus() {
    return viewStatus;
  }

  public void setViewStatus(Integer viewStatus) {
    this.viewStatus = viewStatus;
  }

  public ShareExamination paperVisibility(Integer paperVisibility) {
    this.paperVisibility = paperVisibility;
    return this;
  }

  
  /**
   *   试卷可见度
   * @return paperVisibility
  **/
  public Integer getPaperVisibility() {
    return paperVisibility;
  }

  public void setPaperVisibility(Integer paperVisibility) {
    this.paperVisibility = paperVisibility;
  }

  public ShareExamination repeatSumbit(Integer repeatSumbit) {
    this.repeatSumbit = repeatSumbit;
    return this;
  }

  
  /**
   *   重复提交
   * @return repeatSumbit
  **/
  public Integer getRepeatSumbit() {
    return repeatSumbit;
  }

  public void setRepeatSumbit(Integer repeatSumbit) {
    this.repeatSumbit = repeatSumbit;
  }

  public ShareExamination rankingViewStatus(Integer rankingViewStatus) {
    this.rankingViewStatus = rankingViewStatus;
    return this;
  }

  
  /**
   *   是否显示排名
   * @return rankingViewStatus
  **/
  public Integer getRankingViewStatus() {
    return rankingViewStatus;
  }

  public void setRankingViewStatus(Integer rankingViewStatus) {
    this.rankingViewStatus = rankingViewStatus;
  }

  public ShareExamination customInputItemSetting(List<SharePaymentCustomInputItemSetting> customInputItemSetting) {
    this.customInputItemSetting = customInputItemSetting;
    return this;
  }

  /**
   * Lazily creates customInputItemSetting on first use, then appends, just like the other
   * add...Item helpers.
   */
  public ShareExamination addCustomInputItemSettingItem(SharePaymentCustomInputItemSetting customInputItemSettingItem) {
    if (this.customInputItemSetting == null) {
      this.customInputItemSetting = new ArrayList<SharePaymentCustomInputItemSetting>();
    }
    this.customInputItemSetting.add(customInputItemSettingItem);
    return this;
  }

  
  /**
   *   自定义输入内容的标题
   * @return customInputItemSetting
  **/
  public List<SharePaymentCustomInputItemSetting> getCustomInputItemSetting() {
    return customInputItemSetting;
  }

  public void setCustomInputItemSetting(List<SharePaymentCustomInputItemSetting> customInputItemSetting) {
    this.customInputItemSetting = customInputItemSetting;
  }

  public ShareExamination showCorrectAnswer(Integer showCorrectAnswer) {
    this.showCorrectAnswer = showCorrectAnswer;
    return this;
  }

  
  /**
   *   是否显示对/错
   * @return showCorrectAnswer
  **/
  public Integer getShowCorrectAnswer() {
    return showCorrectAnswer;
  }

  public void setShowCorrectAnswer(Integer showCorrectAnswer) {
    this.showCorrectAnswer = showCorrectAnswer;
  }

  public ShareExamination isNotDisplayComment(Integer isNotDisplayComment) {
    this.isNotDisplayComment = isNotDisplayComment;
    return this;
  }

  
  /**
   *   是否不展示回答
   * @return isNotDisplayComment
  **/
  public Integer getIsNotDisplayComment() {
    return isNotDisplayComment;
  }

  public void setIsNotDisplayComment(Integer isNotDisplayComment) {
    this.isNotDisplayComment = isNotDisplayComment;
  }

  public ShareExamination isCloseComment(Integer isCloseComment) {
    this.isCloseComment = isCloseComment;
    return this;
  }

  /**
   * Plain getter with no Javadoc; returns the stored Integer.
   */
  public Integer getIsCloseComment() {
    return isCloseComment;
  }

  public void setIsCloseComment(Integer isCloseComment) {
    this.isCloseComment = isCloseComment;
  }

  public ShareExamination anonymousStatus(Integer anonymousStatus) {
    this.anonymousStatus = anonymousStatus;
    return this;
  }

  
  /**
   *   是否匿名填写
   * @return anonymousStatus
  **/
  public Integer getAnonymousStatus() {
    return anonymousStatus;
  }

  public void setAnonymousStatus(Integer anonymousStatus) {
    this.anonymousStatus = anonymousStatus;
  }

  public ShareExamination commentNeedVerify(Integer commentNeedVerify) {
    this.commentNeedVerify = commentNeedVerify;
    return this;
  }

  
  /**
   *   回答内容需否审核
   * @return commentNeedVerify
  **/
  public Integer getCommentNeedVerify() {
    return commentNeedVerify;
  }

  public void setCommentNeedVerify(Integer commentNeedVerify) {
    this.commentNeedVerify = commentNeedVerify;
  }

  public ShareExamination whetherOnlyManagerDownloadCommentsFile(Integer whetherOnlyManagerDownloadCommentsFile) {
    this.whetherOnlyManagerDownloadCommentsFile = whetherOnlyManagerDownloadCommentsFile;
    return this;
  }

  
  /**
   *   管理员校验才能下载
   * @return whetherOnlyManagerDownloadCommentsFile
  **/
  public Integer getWhetherOnlyManagerDownloadCommentsFile() {
    return whetherOnlyManagerDownloadCommentsFile;
  }

  public void setWhetherOnlyManagerDownloadCommentsFile(Integer whetherOnlyManagerDownloadCommentsFile) {
    this.whetherOnlyManagerDownloadCommentsFile = whetherOnlyManagerDownloadCommentsFile;
  }

  public ShareExamination needValidateSMS(Integer needValidateSMS) {
    this.needValidateSMS = needValidateSMS;
    return this;
  }

  
  /**
   *   是否需要短信校验
   * @return needValidateSMS
  **/
  public Integer getNeedValidateSMS() {
    return needValidateSMS;
  }

  public void setNeedValidateSMS(Integer needValidateSMS) {
    this.needValidateSMS = needValidateSMS;
  }

  public ShareExamination wbNeedValidateSMS(Integer wbNeedValidateSMS) {
    this.wbNeedValidateSMS = wbNeedValidateSMS;
    return this;
  }

  
  /**
   *  是否需要登录校验 
   * @return wbNeedValidateSMS
  **/
  public Integer getWbNeedValidateSMS() {
    return wbNeedValidateSMS;
  }

  public void setWbNeedValidateSMS(Integer wbNeedValidateSMS) {
    this.wbNeedValidateSMS = wbNeedValidateSMS;
  }

  public ShareExamination shareToTags(List<ShareExaminationShareToTags> shareToTags) {
    this.shareToTags = shareToTags;
    return this;
  }

  /**
   * Same lazy list creation as the other add...Item methods; it writes to the list later
   * serialized under the "share_to_tags" key.
   */
  public ShareExamination addShareToTagsItem(ShareExaminationShareToTags shareToTagsItem) {
    if (this.shareToTags == null) {
      this.shareToTags = new ArrayList<ShareExaminationShareToTags>();
    }
    this.shareToTags.add(shareToTagsItem);
    return this;
  }

  
  /**
   *  需要分享的标签ID 
   * @return shareToTags
  **/
  public List<ShareExaminationShareToTags> getShareToTags() {
    return shareToTags;
  }

  public void setShareToTags(List<ShareExaminationShareToTags> shareToTags) {
    this.shareToTags = shareToTags;
  }

  public ShareExamination pos(ShareNewsPos pos) {
    this.pos = pos;
    return this;
  }

  
  /**
   *   定位信息
   * @return pos
  **/
  public ShareNewsPos getPos() {
    return pos;
  }

  public void setPos(ShareNewsPos pos) {
    this.pos = pos;
  }

  public ShareExamination showType(String showType) {
    this.showType = showType;
    return this;
  }

  
  /**
   *  图片显示样式 
   * @return showType
  **/
  public String getShowType() {
    return showType;
  }

  public void setShowType(String showType) {
    this.showType = showType;
  }

  public ShareExamination showTypeName(String showTypeName) {
    this.showTypeName = showTypeName;
    return this;
  }

  
  /**
   *   显示版式名称
   * @return showTypeName
  **/
  public String getShowTypeName() {
    return showTypeName;
  }

  public void setShowTypeName(String showTypeName) {
    this.showTypeName = showTypeName;
  }

  public ShareExamination showUrl(String showUrl) {
    this.showUrl = showUrl;
    return this;
  }

  /**
   * Plain getter with no Javadoc for the value bound to the "show_url" key.
   */
  public String getShowUrl() {
    return showUrl;
  }

  public void setShowUrl(String showUrl) {
    this.showUrl = showUrl;
  }

  public ShareExamination dayBeginTime(Integer dayBeginTime) {
    this.dayBeginTime = dayBeginTime;
    return this;
  }

  
  /**
   *  每天开始时间 
   * @return dayBeginTime
  **/
  public Integer getDayBeginTime() {
    return dayBeginTime;
  }

  public void setDayBeginTime(Integer dayBeginTime) {
    this.dayBeginTime = dayBeginTime;
  }

  public ShareExamination dayEndTime(Integer dayEndTime) {
    this.dayEndTime = dayEndTime;
    return this;
  }

  
  /**
   *  每天结束时间 
   * @return dayEndTime
  **/
  public Integer getDayEndTime() {
    return dayEndTime;
  }

  public void setDayEndTime(Integer dayEndTime) {
    this.dayEndTime = dayEndTime;
  }

  /**
   * isInTime is an ordinary stored field: it is not derived from startTime, endTime, dayBeginTime
   * or dayEndTime here, so it holds whatever the JSON or a setter last gave it.
   */
  public ShareExamination isInTime(Integer isInTime) {
    this.isInTime = isInTime;
    return this;
  }

  
  /**
   *   是否到时间
   * @return isInTime
  **/
  public Integer getIsInTime() {
    return isInTime;
  }

  public void setIsInTime(Integer isInTime) {
    this.isInTime = isInTime;
  }

  public ShareExamination showRegBar(Integer showRegBar) {
    this.showRegBar = showRegBar;
    return this;
  }

  /**
   * Plain getter with no Javadoc; a fresh instance returns 1 here because of the field default.
   */
  public Integer getShowRegBar() {
    return showRegBar;
  }

  public void setShowRegBar(Integer showRegBar) {
    this.showRegBar = showRegBar;
  }

  public ShareExamination contactNumber(String contactNumber) {
    this.contactNumber = contactNumber;
    return this;
  }

  
  /**
   *   联系电话
   * @return contactNumber
  **/
  public String getContactNumber() {
    return contactNumber;
  }

  public void setContactNumber(String contactNumber) {
    this.contactNumber = contactNumber;
  }

  public ShareExamination workers(List<ShareNewsWorkers> workers) {
    this.workers = workers;
    return this;
  }

  /**
   * Lazy creation and append for ShareNewsWorkers items, matching the other list helpers.
   */
  public ShareExamination addWorkersItem(ShareNewsWorkers workersItem) {
    if (this.workers == null) {
      this.workers = new ArrayList<ShareNewsWorkers>();
    }
    this.workers.add(workersItem);
    return this;
  }

  
  /**
   *   拟稿人
   * @return workers
  **/
  public List<ShareNewsWorkers> getWorkers() {
    return workers;
  }

  public void setWorkers(List<ShareNewsWorkers> workers) {
    this.workers = workers;
  }

  /**
   * Fluent setter for the BigDecimal field; the value is stored as given, scale included, which
   * later affects equals.
   */
  public ShareExamination callPhoneCount(BigDecimal callPhoneCount) {
    this.callPhoneCount = callPhoneCount;
    return this;
  }

  
  /**
   * Get callPhoneCount
   * @return callPhoneCount
  **/
  public BigDecimal getCallPhoneCount() {
    return callPhoneCount;
  }

  public void setCallPhoneCount(BigDecimal callPhoneCount) {
    this.callPhoneCount = callPhoneCount;
  }

  public ShareExamination onlyErrorQuestion(BigDecimal onlyErrorQuestion) {
    this.onlyErrorQuestion = onlyErrorQuestion;
    return this;
  }

  
  /**
   * Get onlyErrorQuestion
   * @return onlyErrorQuestion
  **/
  public BigDecimal getOnlyErrorQuestion() {
    return onlyErrorQuestion;
  }

  public void setOnlyErrorQuestion(BigDecimal onlyErrorQuestion) {
    this.onlyErrorQuestion = onlyErrorQuestion;
  }


  /**
   * Compares every field listed in the class one by one, with no field ignored or treated as a
   * key.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Uses getClass rather than instanceof, so an instance of any subclass never equals a plain
    // ShareExamination even with identical fields.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ShareExamination shareExamination = (ShareExamination) o;
    // Objects.equals treats two nulls as equal but null and an empty list as different, so an
    // object whose tags is null and one whose tags is an empty ArrayList are not equal. Lists
    // compare element by element in order, so ["a","b"] and ["b","a"] differ.
    return Objects.equals(this.examinationId, shareExamination.examinationId) &&
        Objects.equals(this.entityType, shareExamination.entityType) &&
        Objects.equals(this.questionBankId, shareExamination.questionBankId) &&
        Objects.equals(this.paperId, shareExamination.paperId) &&
        Objects.equals(this.selectQuestionCount, shareExamination.selectQuestionCount) &&
        Objects.equals(this.title, shareExamination.title) &&
        Objects.equals(this.shareContent, shareExamination.shareContent) &&
        Objects.equals(this.isShowVisitNumber, shareExamination.isShowVisitNumber) &&
        Objects.equals(this.tags, shareExamination.tags) &&
        Objects.equals(this.startTime, shareExamination.startTime) &&
        Objects.equals(this.endTime, shareExamination.endTime) &&
        Objects.equals(this.limitMSTime, shareExamination.limitMSTime) &&
        Objects.equals(this.canShare, shareExamination.canShare) &&
        Objects.equals(this.topPics, shareExamination.topPics) &&
        Objects.equals(this.topPicAndLinks, shareExamination.topPicAndLinks) &&
        Objects.equals(this.createTime, shareExamination.createTime) &&
        Objects.equals(this.editTime, shareExamination.editTime) &&
        Objects.equals(this.createUID, shareExamination.createUID) &&
        Objects.equals(this.orgId, shareExamination.orgId) &&
        Objects.equals(this.editUID, shareExamination.editUID) &&
        Objects.equals(this.detailURL, shareExamination.detailURL) &&
        Objects.equals(this.smsBaseNumber, shareExamination.smsBaseNumber) &&
        Objects.equals(this.totalQuestionnaireNumber, shareExamination.totalQuestionnaireNumber) &&
        Objects.equals(this.boyQuestionnaireNumber, shareExamination.boyQuestionnaireNumber) &&
        Objects.equals(this.girlQuestionnaireNumber, shareExamination.girlQuestionnaireNumber) &&
        Objects.equals(this.showLimitTotalNumber, shareExamination.showLimitTotalNumber) &&
        Objects.equals(this.showAlreadyAnswerNumber, shareExamination.showAlreadyAnswerNumber) &&
        Objects.equals(this.viewStatus, shareExamination.viewStatus) &&
        Objects.equals(this.paperVisibility, shareExamination.paperVisibility) &&
        Objects.equals(this.repeatSumbit, shareExamination.repeatSumbit) &&
        Objects.equals(this.rankingViewStatus, shareExamination.rankingViewStatus) &&
        Objects.equals(this.customInputItemSetting, shareExamination.customInputItemSetting) &&
        Objects.equals(this.showCorrectAnswer, shareExamination.showCorrectAnswer) &&
        Objects.equals(this.isNotDisplayComment, shareExamination.isNotDisplayComment) &&
        Objects.equals(this.isCloseComment, shareExamination.isCloseComment) &&
        Objects.equals(this.anonymousStatus, shareExamination.anonymousStatus) &&
        Objects.equals(this.commentNeedVerify, shareExamination.commentNeedVerify) &&
        Objects.equals(this.whetherOnlyManagerDownloadCommentsFile, shareExamination.whetherOnlyManagerDownloadCommentsFile) &&
        Objects.equals(this.needValidateSMS, shareExamination.needValidateSMS) &&
        Objects.equals(this.wbNeedValidateSMS, shareExamination.wbNeedValidateSMS) &&
        Objects.equals(this.shareToTags, shareExamination.shareToTags) &&
        Objects.equals(this.pos, shareExamination.pos) &&
        Objects.equals(this.showType, shareExamination.showType) &&
        Objects.equals(this.showTypeName, shareExamination.showTypeName) &&
        Objects.equals(this.showUrl, shareExamination.showUrl) &&
        Objects.equals(this.dayBeginTime, shareExamination.dayBeginTime) &&
        Objects.equals(this.dayEndTime, shareExamination.dayEndTime) &&
        Objects.equals(this.isInTime, shareExamination.isInTime) &&
        Objects.equals(this.showRegBar, shareExamination.showRegBar) &&
        Objects.equals(this.contactNumber, shareExamination.contactNumber) &&
        Objects.equals(this.workers, shareExamination.workers) &&
        Objects.equals(this.callPhoneCount, shareExamination.callPhoneCount) &&
        Objects.equals(this.onlyErrorQuestion, shareExamination.onlyErrorQuestion);
  }

  /**
   * Built from the same fields as equals so that equal objects give equal hashes; because every
   * field is mutable, the hash changes after any setter call, so an instance must not be changed
   * while it is a key in a HashMap or a member of a HashSet.
   */
  @Override
  public int hashCode() {
    // Objects.hash packs the values into an array and applies Arrays.hashCode, so null fields hash
    // as 0 and the field order here affects the result.
    return Objects.hash(examinationId, entityType, questionBankId, paperId, selectQuestionCount, title, shareContent, isShowVisitNumber, tags, startTime, endTime, limitMSTime, canShare, topPics, topPicAndLinks, createTime, editTime, createUID, orgId, editUID, detailURL, smsBaseNumber, totalQuestionnaireNumber, boyQuestionnaireNumber, girlQuestionnaireNumber, showLimitTotalNumber, showAlreadyAnswerNumber, viewStatus, paperVisibility, repeatSumbit, rankingViewStatus, customInputItemSetting, showCorrectAnswer, isNotDisplayComment, isCloseComment, anonymousStatus, commentNeedVerify, whetherOnlyManagerDownloadCommentsFile, needValidateSMS, wbNeedValidateSMS, shareToTags, pos, showType, showTypeName, showUrl, dayBeginTime, dayEndTime, isInTime, showRegBar, contactNumber, workers, callPhoneCount, onlyErrorQuestion);
  }


  /**
   * Builds a multi-line dump with one "    name: value" line per field, in the same order as the
   * fields are declared.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("class ShareExamination {\n");
    
    // Each value goes through toIndentedString so that a nested object or list whose own toString
    // spans several lines stays indented under its field name.
    sb.append("    examinationId: ").append(toIndentedString(examinationId)).append("\n");
    sb.append("    entityType: ").append(toIndentedString(entityType)).append("\n");
    sb.append("    questionBankId: ").append(toIndentedString(questionBankId)).append("\n");
    sb.append("    paperId: ").append(toIndentedString(paperId)).append("\n");
    sb.append("    selectQuestionCount: ").append(toIndentedString(selectQuestionCount)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    shareContent: ").append(toIndentedString(shareContent)).append("\n");
    sb.append("    isShowVisitNumber: ").append(toIndentedString(isShowVisitNumber)).append("\n");
    sb.append("    tags: ").append(toIndentedString(tags)).append("\n");
    sb.append("    startTime: ").append(toIndentedString(startTime)).append("\n");
    sb.append("    endTime: ").append(toIndentedString(endTime)).append("\n");
    sb.append("    limitMSTime: ").append(toIndentedString(limitMSTime)).append("\n");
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
    sb.append("    totalQuestionnaireNumber: ").append(toIndentedString(totalQuestionnaireNumber)).append("\n");
    sb.append("    boyQuestionnaireNumber: ").append(toIndentedString(boyQuestionnaireNumber)).append("\n");
    sb.append("    girlQuestionnaireNumber: ").append(toIndentedString(girlQuestionnaireNumber)).append("\n");
    sb.append("    showLimitTotalNumber: ").append(toIndentedString(showLimitTotalNumber)).append("\n");
    sb.append("    showAlreadyAnswerNumber: ").append(toIndentedString(showAlreadyAnswerNumber)).append("\n");
    sb.append("    viewStatus: ").append(toIndentedString(viewStatus)).append("\n");
    sb.append("    paperVisibility: ").append(toIndentedString(paperVisibility)).append("\n");
    sb.append("    repeatSumbit: ").append(toIndentedString(repeatSumbit)).append("\n");
    sb.append("    rankingViewStatus: ").append(toIndentedString(rankingViewStatus)).append("\n");
    sb.append("    customInputItemSetting: ").append(toIndentedString(customInputItemSetting)).append("\n");
    sb.append("    showCorrectAnswer: ").append(toIndentedString(showCorrectAnswer)).append("\n");
    sb.append("    isNotDisplayComment: ").append(toIndentedString(isNotDisplayComment)).append("\n");
    sb.append("    isCloseComment: ").append(toIndentedString(isCloseComment)).append("\n");
    sb.append("    anonymousStatus: ").append(toIndentedString(anonymousStatus)).append("\n");
    sb.append("    commentNeedVerify: ").append(toIndentedString(commentNeedVerify)).append("\n");
    sb.append("    whetherOnlyManagerDownloadCommentsFile: ").append(toIndentedString(whetherOnlyManagerDownloadCommentsFile)).append("\n");
    sb.append("    needValidateSMS: ").append(toIndentedString(needValidateSMS)).append("\n");
    sb.append("    wbNeedValidateSMS: ").append(toIndentedString(wbNeedValidateSMS)).append("\n");
    sb.append("    shareToTags: ").append(toIndentedString(shareToTags)).append("\n");
    sb.append("    pos: ").append(toIndentedString(pos)).append("\n");
    sb.append("    showType: ").append(toIndentedString(showType)).append("\n");
    sb.append("    showTypeName: ").append(toIndentedString(showTypeName)).append("\n");
    sb.append("    showUrl: ").append(toIndentedString(showUrl)).append("\n");
    sb.append("    dayBeginTime: ").append(toIndentedString(dayBeginTime)).append("\n");
    sb.append("    dayEndTime: ").append(toIndentedString(dayEndTime)).append("\n");
    sb.append("    isInTime: ").append(toIndentedString(isInTime)).append("\n");
    sb.append("    showRegBar: ").append(toIndentedString(showRegBar)).append("\n");
    sb.append("    contactNumber: ").append(toIndentedString(contactNumber)).append("\n");
    sb.append("    workers: ").append(toIndentedString(workers)).append("\n");
    sb.append("    callPhoneCount: ").append(toIndentedString(callPhoneCount)).append("\n");
    sb.append("    onlyErrorQuestion: ").append(toIndentedString(onlyErrorQuestion)).append("\n");
    // The closing brace has no indent, so when this object is printed inside another
    // ShareExamination-style toString it lines up after the outer indentation is added.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Returns the text "null" without calling toString, since o.toString() on a null reference
    // would throw NullPointerException.
    if (o == null) {
      return "null";
    }
    // Adds four spaces after each newline, so a nested value printed as "class X {\n    a: 1\n}"
    // becomes "class X {\n        a: 1\n    }", one level deeper than the outer field lines;
    // single-line values come back unchanged.
    return o.toString().replace("\n", "\n    ");
  }

}
