/*
 * Holds one activity record as exchanged in JSON, with Gson's SerializedName annotations tying
 * each Java field to its wire key. Values arrive in three ways: Gson fills the fields directly,
 * code calls the void set methods, or code calls the fluent methods that return the same instance
 * for chaining. The get methods hand back the stored references unchanged. The add*Item methods
 * grow the five list fields one element at a time, creating each list on first use. equals,
 * hashCode and toString all cover the same full set of fields, so all three must be edited
 * together whenever a field is added or removed.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implements Serializable so instances can go through Java serialization; the nested ActFunData
 * and Pos values must be serializable too, or writing an object that holds them throws
 * NotSerializableException.
 */
public class ServicePointActivity implements Serializable  {

  /**
   * Fixed version stamp for Java serialization; changing it makes bytes written with the old value
   * fail to deserialize with InvalidClassException.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Gson reads and writes the key in the annotation, not the field name, so the field can be
   * renamed but the string must keep matching the JSON. Gson builds the object through the
   * implicit no-argument constructor, so these initializers run and a key missing from the JSON
   * leaves "" here rather than null. An explicit JSON null still overwrites the default with null.
   */
  @SerializedName("id")
  private String id = "";

  /**
   * From here on, several keys are snake_case while the fields are camelCase, so searching the
   * JSON for a Java field name will not find it.
   */
  @SerializedName("s_id")
  private String sId = "";

  @SerializedName("sp_id")
  private String spId = "";

  @SerializedName("org_id")
  private String orgId = "";

  @SerializedName("act_name")
  private String actName = "";

  @SerializedName("act_introduction")
  private String actIntroduction = "";

  @SerializedName("act_introduction_markdown")
  private String actIntroductionMarkdown = "";

  /**
   * Unlike the string fields, the list fields start as null, not as empty lists, so callers of the
   * list getters must handle null; the add*Item methods create an ArrayList on first use.
   */
  @SerializedName("contact_numbers")
  private List<String> contactNumbers = null;

  @SerializedName("act_fun")
  private List<String> actFun = null;

  /**
   * Time values are boxed Long defaulting to 0L; a setter or an explicit JSON null can leave them
   * null, and unboxing such a value into a long throws NullPointerException.
   */
  @SerializedName("act_beginTime")
  private Long actBeginTime = 0L;

  @SerializedName("act_endTime")
  private Long actEndTime = 0L;

  /**
   * Flag fields are Integer defaulting to 0; nothing in this class limits them to 0 and 1, so
   * whatever integer the JSON carries is stored as is.
   */
  @SerializedName("is_overdue")
  private Integer isOverdue = 0;

  @SerializedName("close")
  private Integer close = 0;

  @SerializedName("del")
  private Integer del = 0;

  /**
   * This key is camelCase "isEnd", unlike the snake_case keys around it, and must be kept exactly
   * as written for Gson to match it.
   */
  @SerializedName("isEnd")
  private Integer isEnd = 0;

  @SerializedName("ctime")
  private Long ctime = 0L;

  @SerializedName("mtime")
  private Long mtime = 0L;

  @SerializedName("cuid")
  private String cuid = "";

  @SerializedName("muid")
  private String muid = "";

  @SerializedName("act_img_urls")
  private List<String> actImgUrls = null;

  @SerializedName("act_img_links")
  private List<String> actImgLinks = null;

  @SerializedName("act_bigPic")
  private String actBigPic = "";

  @SerializedName("act_pic")
  private String actPic = "";

  /**
   * The key "vCount" keeps its own mixed spelling; the accessors for it are getVCount and
   * setVCount.
   */
  @SerializedName("vCount")
  private Integer vCount = 0;

  /**
   * Gson reads the element type ActFunData from this field's generic declaration and builds each
   * element as that type.
   */
  @SerializedName("act_fun_data")
  private List<ActFunData> actFunData = null;

  @SerializedName("is_my_eulogized")
  private Integer isMyEulogized = 0;

  @SerializedName("eulogize_count")
  private Integer eulogizeCount = 0;

  @SerializedName("collect_count")
  private Integer collectCount = 0;

  @SerializedName("comment_need_verify")
  private Integer commentNeedVerify = 0;

  @SerializedName("is_comment_close")
  private Integer isCommentClose = 0;

  /**
   * Defaults to 3, not 0 like the other Integer fields, so a new object or JSON without this key
   * carries 3.
   */
  @SerializedName("anonymous_status")
  private Integer anonymousStatus = 3;

  @SerializedName("is_comment_not_display")
  private Integer isCommentNotDisplay = 0;

  @SerializedName("ready_verify_comments_count")
  private Integer readyVerifyCommentsCount = 0;

  @SerializedName("share_introduction")
  private String shareIntroduction = "";

  /**
   * This flag and the two below default to 1 rather than 0, so an absent key leaves them at 1.
   */
  @SerializedName("whether_can_share")
  private Integer whetherCanShare = 1;

  @SerializedName("whether_show_visit_count")
  private Integer whetherShowVisitCount = 1;

  @SerializedName("whether_set_self_pos")
  private Integer whetherSetSelfPos = 1;

  /**
   * Null until set or parsed; unlike the list fields, no method here creates it on demand.
   */
  @SerializedName("pos")
  private Pos pos = null;

  /**
  * 活动开始时间
  * @return actBeginTime
  **/
  public Long getActBeginTime() {
    // Returns the stored Long as is; it is 0L on a fresh object and null only if something
    // assigned null.
    return actBeginTime;
  }

  /**
  * 活动主图
  * @return actBigPic
  **/
  public String getActBigPic() {
    return actBigPic;
  }

  /**
  * 活动结束时间
  * @return actEndTime
  **/
  public Long getActEndTime() {
    return actEndTime;
  }

  /**
  * 活动方式
  * @return actFun
  **/
  public List<String> getActFun() {
    // Returns the live list, not a copy, so adding to it changes this object and its equals and
    // hashCode results; it is null until set or first added to.
    return actFun;
  }

  /**
  * 方式的信息
  * @return actFunData
  **/
  public List<ActFunData> getActFunData() {
    return actFunData;
  }

  /**
  * 图片链接
  * @return actImgLinks
  **/
  public List<String> getActImgLinks() {
    return actImgLinks;
  }

  /**
  * 活动图片链接
  * @return actImgUrls
  **/
  public List<String> getActImgUrls() {
    return actImgUrls;
  }

  /**
  * 介绍
  * @return actIntroduction
  **/
  public String getActIntroduction() {
    return actIntroduction;
  }

  /**
  * markdown格式的介绍
  * @return actIntroductionMarkdown
  **/
  public String getActIntroductionMarkdown() {
    return actIntroductionMarkdown;
  }

  /**
  * 名称
  * @return actName
  **/
  public String getActName() {
    return actName;
  }

  /**
  * 图片
  * @return actPic
  **/
  public String getActPic() {
    return actPic;
  }

  /**
  * 匿名状态
  * @return anonymousStatus
  **/
  public Integer getAnonymousStatus() {
    // A fresh instance returns 3 here, from the field initializer.
    return anonymousStatus;
  }

  /**
  * 是否关闭，0=否，1=是
  * @return close
  **/
  public Integer getClose() {
    return close;
  }

  /**
  * 收藏数
  * @return collectCount
  **/
  public Integer getCollectCount() {
    return collectCount;
  }

  /**
  * 评论发布后是否需要审核
  * @return commentNeedVerify
  **/
  public Integer getCommentNeedVerify() {
    return commentNeedVerify;
  }

  /**
  * 联系方式
  * @return contactNumbers
  **/
  public List<String> getContactNumbers() {
    return contactNumbers;
  }

  /**
  * 创建时间
  * @return ctime
  **/
  public Long getCtime() {
    return ctime;
  }

  /**
  * 创建用户id
  * @return cuid
  **/
  public String getCuid() {
    return cuid;
  }

  /**
  * 是否删除，0=否，1=是
  * @return del
  **/
  public Integer getDel() {
    return del;
  }

  /**
  * 点赞数
  * @return eulogizeCount
  **/
  public Integer getEulogizeCount() {
    return eulogizeCount;
  }

  /**
  * 活动id
  * @return id
  **/
  public String getId() {
    // Equality is not decided by id alone: two objects with the same id but, say, different
    // collectCount values are unequal.
    return id;
  }

  /**
  * 评论功能是否关闭
  * @return isCommentClose
  **/
  public Integer getIsCommentClose() {
    return isCommentClose;
  }

  /**
  * 是否不显示评论数 0=不隐藏，1=隐藏
  * @return isCommentNotDisplay
  **/
  public Integer getIsCommentNotDisplay() {
    return isCommentNotDisplay;
  }

  /**
  * 是否结束，0=否, 1=是
  * @return isEnd
  **/
  public Integer getIsEnd() {
    return isEnd;
  }

  /**
  * 是否我已赞过
  * @return isMyEulogized
  **/
  public Integer getIsMyEulogized() {
    return isMyEulogized;
  }

  /**
  * 是否过期，0=否, 1=是
  * @return isOverdue
  **/
  public Integer getIsOverdue() {
    return isOverdue;
  }

  /**
  * 修改时间
  * @return mtime
  **/
  public Long getMtime() {
    return mtime;
  }

  /**
  * 修改用户id
  * @return muid
  **/
  public String getMuid() {
    return muid;
  }

  /**
  * 机构id
  * @return orgId
  **/
  public String getOrgId() {
    return orgId;
  }

  /**
  * 获取pos
  * @return pos
  **/
  public Pos getPos() {
    // Can be null, so callers must check before reading from the returned Pos.
    return pos;
  }

  /**
  * 待审核的评论总数量
  * @return readyVerifyCommentsCount
  **/
  public Integer getReadyVerifyCommentsCount() {
    return readyVerifyCommentsCount;
  }

  /**
  * 系列ID
  * @return sId
  **/
  public String getSId() {
    return sId;
  }

  /**
  * 分享介绍
  * @return shareIntroduction
  **/
  public String getShareIntroduction() {
    return shareIntroduction;
  }

  /**
  * 点id
  * @return spId
  **/
  public String getSpId() {
    return spId;
  }

  /**
  * 游览数量
  * @return vCount
  **/
  public Integer getVCount() {
    return vCount;
  }

  /**
  * 活动是否可以分享
  * @return whetherCanShare
  **/
  public Integer getWhetherCanShare() {
    return whetherCanShare;
  }

  /**
  * 是否可以设置自定义位置 0=自定义位置, 1=系统位置（所属服务点位置）
  * @return whetherSetSelfPos
  **/
  public Integer getWhetherSetSelfPos() {
    return whetherSetSelfPos;
  }

  /**
  * 活动游览数 是否显示? 1显示,0不显示 默认是显示的
  * @return whetherShowVisitCount
  **/
  public Integer getWhetherShowVisitCount() {
    return whetherShowVisitCount;
  }

  @Override
  public boolean equals(java.lang.Object o) {
    // The same reference returns true at once, before any field is compared.
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means a subclass instance is never equal to
    // a plain ServicePointActivity, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // The cast cannot fail, because the class check above has already matched.
    ServicePointActivity servicepointActivity = (ServicePointActivity) o;
    // Objects.equals treats two nulls as equal and never calls a method on null. Lists compare
    // element by element through List.equals, so a null list and an empty list differ: a fresh
    // object with actFun still null is not equal to one parsed from "act_fun": [].
    return Objects.equals(this.id, servicepointActivity.id) &&
        Objects.equals(this.sId, servicepointActivity.sId) &&
        Objects.equals(this.spId, servicepointActivity.spId) &&
        Objects.equals(this.orgId, servicepointActivity.orgId) &&
        Objects.equals(this.actName, servicepointActivity.actName) &&
        Objects.equals(this.actIntroduction, servicepointActivity.actIntroduction) &&
        Objects.equals(this.actIntroductionMarkdown, servicepointActivity.actIntroductionMarkdown) &&
        Objects.equals(this.contactNumbers, servicepointActivity.contactNumbers) &&
        Objects.equals(this.actFun, servicepointActivity.actFun) &&
        Objects.equals(this.actBeginTime, servicepointActivity.actBeginTime) &&
        Objects.equals(this.actEndTime, servicepointActivity.actEndTime) &&
        Objects.equals(this.isOverdue, servicepointActivity.isOverdue) &&
        Objects.equals(this.close, servicepointActivity.close) &&
        Objects.equals(this.del, servicepointActivity.del) &&
        Objects.equals(this.isEnd, servicepointActivity.isEnd) &&
        Objects.equals(this.ctime, servicepointActivity.ctime) &&
        Objects.equals(this.mtime, servicepointActivity.mtime) &&
        Objects.equals(this.cuid, servicepointActivity.cuid) &&
        Objects.equals(this.muid, servicepointActivity.muid) &&
        Objects.equals(this.actImgUrls, servicepointActivity.actImgUrls) &&
        Objects.equals(this.actImgLinks, servicepointActivity.actImgLinks) &&
        Objects.equals(this.actBigPic, servicepointActivity.actBigPic) &&
        Objects.equals(this.actPic, servicepointActivity.actPic) &&
        Objects.equals(this.vCount, servicepointActivity.vCount) &&
        Objects.equals(this.actFunData, servicepointActivity.actFunData) &&
        Objects.equals(this.isMyEulogized, servicepointActivity.isMyEulogized) &&
        Objects.equals(this.eulogizeCount, servicepointActivity.eulogizeCount) &&
        Objects.equals(this.collectCount, servicepointActivity.collectCount) &&
        Objects.equals(this.commentNeedVerify, servicepointActivity.commentNeedVerify) &&
        Objects.equals(this.isCommentClose, servicepointActivity.isCommentClose) &&
        Objects.equals(this.anonymousStatus, servicepointActivity.anonymousStatus) &&
        Objects.equals(this.isCommentNotDisplay, servicepointActivity.isCommentNotDisplay) &&
        Objects.equals(this.readyVerifyCommentsCount, servicepointActivity.readyVerifyCommentsCount) &&
        Objects.equals(this.shareIntroduction, servicepointActivity.shareIntroduction) &&
        Objects.equals(this.whetherCanShare, servicepointActivity.whetherCanShare) &&
        Objects.equals(this.whetherShowVisitCount, servicepointActivity.whetherShowVisitCount) &&
        Objects.equals(this.whetherSetSelfPos, servicepointActivity.whetherSetSelfPos) &&
        Objects.equals(this.pos, servicepointActivity.pos);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, so equal objects share a hash code. All instance
    // fields are non-final and have setters, so changing any of them after the object is stored in
    // a HashSet or used as a HashMap key changes its hash, and the entry can no longer be found.
    return Objects.hash(id, sId, spId, orgId, actName, actIntroduction, actIntroductionMarkdown, contactNumbers, actFun, actBeginTime, actEndTime, isOverdue, close, del, isEnd, ctime, mtime, cuid, muid, actImgUrls, actImgLinks, actBigPic, actPic, vCount, actFunData, isMyEulogized, eulogizeCount, collectCount, commentNeedVerify, isCommentClose, anonymousStatus, isCommentNotDisplay, readyVerifyCommentsCount, shareIntroduction, whetherCanShare, whetherShowVisitCount, whetherSetSelfPos, pos);
  }

  @Override
  public String toString() {
    // Builds a multi-line dump with one "    name: value" line per field between the class header
    // and a closing brace. Each value goes through toIndentedString so that nested multi-line
    // output stays indented.
    StringBuilder sb = new StringBuilder();
    sb.append("class ServicePointActivity {\n");
    
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    sId: ").append(toIndentedString(sId)).append("\n");
    sb.append("    spId: ").append(toIndentedString(spId)).append("\n");
    sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
    sb.append("    actName: ").append(toIndentedString(actName)).append("\n");
    sb.append("    actIntroduction: ").append(toIndentedString(actIntroduction)).append("\n");
    sb.append("    actIntroductionMarkdown: ").append(toIndentedString(actIntroductionMarkdown)).append("\n");
    sb.append("    contactNumbers: ").append(toIndentedString(contactNumbers)).append("\n");
    sb.append("    actFun: ").append(toIndentedString(actFun)).append("\n");
    sb.append("    actBeginTime: ").append(toIndentedString(actBeginTime)).append("\n");
    sb.append("    actEndTime: ").append(toIndentedString(actEndTime)).append("\n");
    sb.append("    isOverdue: ").append(toIndentedString(isOverdue)).append("\n");
    sb.append("    close: ").append(toIndentedString(close)).append("\n");
    sb.append("    del: ").append(toIndentedString(del)).append("\n");
    sb.append("    isEnd: ").append(toIndentedString(isEnd)).append("\n");
    sb.append("    ctime: ").append(toIndentedString(ctime)).append("\n");
    sb.append("    mtime: ").append(toIndentedString(mtime)).append("\n");
    sb.append("    cuid: ").append(toIndentedString(cuid)).append("\n");
    sb.append("    muid: ").append(toIndentedString(muid)).append("\n");
    sb.append("    actImgUrls: ").append(toIndentedString(actImgUrls)).append("\n");
    sb.append("    actImgLinks: ").append(toIndentedString(actImgLinks)).append("\n");
    sb.append("    actBigPic: ").append(toIndentedString(actBigPic)).append("\n");
    sb.append("    actPic: ").append(toIndentedString(actPic)).append("\n");
    sb.append("    vCount: ").append(toIndentedString(vCount)).append("\n");
    sb.append("    actFunData: ").append(toIndentedString(actFunData)).append("\n");
    sb.append("    isMyEulogized: ").append(toIndentedString(isMyEulogized)).append("\n");
    sb.append("    eulogizeCount: ").append(toIndentedString(eulogizeCount)).append("\n");
    sb.append("    collectCount: ").append(toIndentedString(collectCount)).append("\n");
    sb.append("    commentNeedVerify: ").append(toIndentedString(commentNeedVerify)).append("\n");
    sb.append("    isCommentClose: ").append(toIndentedString(isCommentClose)).append("\n");
    sb.append("    anonymousStatus: ").append(toIndentedString(anonymousStatus)).append("\n");
    sb.append("    isCommentNotDisplay: ").append(toIndentedString(isCommentNotDisplay)).append("\n");
    sb.append("    readyVerifyCommentsCount: ").append(toIndentedString(readyVerifyCommentsCount)).append("\n");
    sb.append("    shareIntroduction: ").append(toIndentedString(shareIntroduction)).append("\n");
    sb.append("    whetherCanShare: ").append(toIndentedString(whetherCanShare)).append("\n");
    sb.append("    whetherShowVisitCount: ").append(toIndentedString(whetherShowVisitCount)).append("\n");
    sb.append("    whetherSetSelfPos: ").append(toIndentedString(whetherSetSelfPos)).append("\n");
    sb.append("    pos: ").append(toIndentedString(pos)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the text "null" instead of throwing.
    if (o == null) {
      return "null";
    }
    // Every newline in the value's text gets four spaces after it; for example "a\nb" becomes "a\n
    // b". This lines nested content up under the field, and the first line needs no extra indent
    // because it follows "name: " on the same line.
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Fluent setter: stores the argument and returns this same instance so calls can chain, for
   * example new ServicePointActivity().actName(n).actBeginTime(t). No check is made, and null is
   * accepted.
   */
  public ServicePointActivity actBeginTime(
      Long actBeginTime) {

    this.actBeginTime = actBeginTime;
    return this;
  }

  public ServicePointActivity actBigPic(
      String actBigPic) {

    this.actBigPic = actBigPic;
    return this;
  }

  public ServicePointActivity actEndTime(
      Long actEndTime) {

    this.actEndTime = actEndTime;
    return this;
  }

  /**
   * The caller's list is stored by reference, so later changes the caller makes to it show up
   * here. If the list passed in is unmodifiable, a later addActFunItem throws
   * UnsupportedOperationException.
   */
  public ServicePointActivity actFun(
      List<String> actFun) {

    this.actFun = actFun;
    return this;
  }

  public ServicePointActivity actFunData(
      List<ActFunData> actFunData) {

    this.actFunData = actFunData;
    return this;
  }

  public ServicePointActivity actImgLinks(
      List<String> actImgLinks) {

    this.actImgLinks = actImgLinks;
    return this;
  }

  public ServicePointActivity actImgUrls(
      List<String> actImgUrls) {

    this.actImgUrls = actImgUrls;
    return this;
  }

  public ServicePointActivity actIntroduction(
      String actIntroduction) {

    this.actIntroduction = actIntroduction;
    return this;
  }

  public ServicePointActivity actIntroductionMarkdown(
      String actIntroductionMarkdown) {

    this.actIntroductionMarkdown = actIntroductionMarkdown;
    return this;
  }

  public ServicePointActivity actName(
      String actName) {

    this.actName = actName;
    return this;
  }

  public ServicePointActivity actPic(
      String actPic) {

    this.actPic = actPic;
    return this;
  }

  /**
   * Appends one element, creating an ArrayList first if the field is null; starting from a fresh
   * object, two calls leave a two-element list. A null item is appended as is, since ArrayList
   * allows null.
   */
  public ServicePointActivity addActFunDataItem(
      ActFunData actFunDataItem) {
        
    // This check is needed because the field starts as null; without it, the first add would throw
    // NullPointerException.
    if (this.actFunData == null) {
      this.actFunData = new ArrayList<>();
    }
    
    this.actFunData.add(actFunDataItem);
    return this;
  }

  /**
   * Same create-then-append pattern for the actFun strings. Duplicates are kept, so adding "x"
   * twice gives ["x", "x"].
   */
  public ServicePointActivity addActFunItem(String actFunItem) {
        
    if (this.actFun == null) {
      this.actFun = new ArrayList<>();
    }
    
    this.actFun.add(actFunItem);
    return this;
  }

  /**
   * Touches only actImgLinks, never actImgUrls, so the two lists can end up with different
   * lengths.
   */
  public ServicePointActivity addActImgLinksItem(String actImgLinksItem) {
        
    if (this.actImgLinks == null) {
      this.actImgLinks = new ArrayList<>();
    }
    
    this.actImgLinks.add(actImgLinksItem);
    return this;
  }

  /**
   * Same create-then-append pattern for actImgUrls, independent of actImgLinks.
   */
  public ServicePointActivity addActImgUrlsItem(String actImgUrlsItem) {
        
    if (this.actImgUrls == null) {
      this.actImgUrls = new ArrayList<>();
    }
    
    this.actImgUrls.add(actImgUrlsItem);
    return this;
  }

  /**
   * The string is appended without any format check.
   */
  public ServicePointActivity addContactNumbersItem(String contactNumbersItem) {
        
    if (this.contactNumbers == null) {
      this.contactNumbers = new ArrayList<>();
    }
    
    this.contactNumbers.add(contactNumbersItem);
    return this;
  }

  /**
   * Accepts any Integer, including null, and replaces the default of 3.
   */
  public ServicePointActivity anonymousStatus(
      Integer anonymousStatus) {

    this.anonymousStatus = anonymousStatus;
    return this;
  }

  public ServicePointActivity close(
      Integer close) {

    this.close = close;
    return this;
  }

  public ServicePointActivity collectCount(
      Integer collectCount) {

    this.collectCount = collectCount;
    return this;
  }

  public ServicePointActivity commentNeedVerify(
      Integer commentNeedVerify) {

    this.commentNeedVerify = commentNeedVerify;
    return this;
  }

  /**
   * As with actFun, the list is kept by reference rather than copied.
   */
  public ServicePointActivity contactNumbers(
      List<String> contactNumbers) {

    this.contactNumbers = contactNumbers;
    return this;
  }

  public ServicePointActivity ctime(
      Long ctime) {

    this.ctime = ctime;
    return this;
  }

  public ServicePointActivity cuid(
      String cuid) {

    this.cuid = cuid;
    return this;
  }

  public ServicePointActivity del(
      Integer del) {

    this.del = del;
    return this;
  }

  public ServicePointActivity eulogizeCount(
      Integer eulogizeCount) {

    this.eulogizeCount = eulogizeCount;
    return this;
  }

  /**
   * Changing id, like changing any field, changes hashCode, which matters if the object already
   * sits in a hash-based collection.
   */
  public ServicePointActivity id(
      String id) {

    this.id = id;
    return this;
  }

  public ServicePointActivity isCommentClose(
      Integer isCommentClose) {

    this.isCommentClose = isCommentClose;
    return this;
  }

  public ServicePointActivity isCommentNotDisplay(
      Integer isCommentNotDisplay) {

    this.isCommentNotDisplay = isCommentNotDisplay;
    return this;
  }

  public ServicePointActivity isEnd(
      Integer isEnd) {

    this.isEnd = isEnd;
    return this;
  }

  public ServicePointActivity isMyEulogized(
      Integer isMyEulogized) {

    this.isMyEulogized = isMyEulogized;
    return this;
  }

  public ServicePointActivity isOverdue(
      Integer isOverdue) {

    this.isOverdue = isOverdue;
    return this;
  }

  public ServicePointActivity mtime(
      Long mtime) {

    this.mtime = mtime;
    return this;
  }

  public ServicePointActivity muid(
      String muid) {

    this.muid = muid;
    return this;
  }

  public ServicePointActivity orgId(
      String orgId) {

    this.orgId = orgId;
    return this;
  }

  /**
   * Passing null clears the position; equals then matches only another object whose pos is also
   * null.
   */
  public ServicePointActivity pos(
      Pos pos) {

    this.pos = pos;
    return this;
  }

  public ServicePointActivity readyVerifyCommentsCount(
      Integer readyVerifyCommentsCount) {

    this.readyVerifyCommentsCount = readyVerifyCommentsCount;
    return this;
  }

  public ServicePointActivity sId(
      String sId) {

    this.sId = sId;
    return this;
  }

  /**
   * Void setter: makes the same assignment as the fluent actBeginTime method but returns nothing,
   * so it cannot be chained. The stored result is identical either way.
   */
  public void setActBeginTime(Long actBeginTime) {

    this.actBeginTime = actBeginTime;
  }

  public void setActBigPic(String actBigPic) {

    this.actBigPic = actBigPic;
  }

  public void setActEndTime(Long actEndTime) {

    this.actEndTime = actEndTime;
  }

  /**
   * Stores the caller's list by reference, just like the fluent actFun method.
   */
  public void setActFun(List<String> actFun) {

    this.actFun = actFun;
  }

  public void setActFunData(List<ActFunData> actFunData) {

    this.actFunData = actFunData;
  }

  public void setActImgLinks(List<String> actImgLinks) {

    this.actImgLinks = actImgLinks;
  }

  public void setActImgUrls(List<String> actImgUrls) {

    this.actImgUrls = actImgUrls;
  }

  public void setActIntroduction(String actIntroduction) {

    this.actIntroduction = actIntroduction;
  }

  public void setActIntroductionMarkdown(String actIntroductionMarkdown) {

    this.actIntroductionMarkdown = actIntroductionMarkdown;
  }

  public void setActName(String actName) {

    this.actName = actName;
  }

  public void setActPic(String actPic) {

    this.actPic = actPic;
  }

  /**
   * Overwrites the default of 3; null is stored as given.
   */
  public void setAnonymousStatus(Integer anonymousStatus) {

    this.anonymousStatus = anonymousStatus;
  }

  public void setClose(Integer close) {

    this.close = close;
  }

  public void setCollectCount(Integer collectCount) {

    this.collectCount = collectCount;
  }

  public void setCommentNeedVerify(Integer commentNeedVerify) {

    this.commentNeedVerify = commentNeedVerify;
  }

  public void setContactNumbers(List<String> contactNumbers) {

    this.contactNumbers = contactNumbers;
  }

  public void setCtime(Long ctime) {

    this.ctime = ctime;
  }

  public void setCuid(String cuid) {

    this.cuid = cuid;
  }

  public void setDel(Integer del) {

    this.del = del;
  }

  public void setEulogizeCount(Integer eulogizeCount) {

    this.eulogizeCount = eulogizeCount;
  }

  public void setId(String id) {

    this.id = id;
  }

  public void setIsCommentClose(Integer isCommentClose) {

    this.isCommentClose = isCommentClose;
  }

  public void setIsCommentNotDisplay(Integer isCommentNotDisplay) {

    this.isCommentNotDisplay = isCommentNotDisplay;
  }

  public void setIsEnd(Integer isEnd) {

    this.isEnd = isEnd;
  }

  public void setIsMyEulogized(Integer isMyEulogized) {

    this.isMyEulogized = isMyEulogized;
  }

  public void setIsOverdue(Integer isOverdue) {

    this.isOverdue = isOverdue;
  }

  public void setMtime(Long mtime) {

    this.mtime = mtime;
  }

  public void setMuid(String muid) {

    this.muid = muid;
  }

  public void setOrgId(String orgId) {

    this.orgId = orgId;
  }

  /**
   * The same assignment as the fluent pos method, without returning the instance.
   */
  public void setPos(Pos pos) {

    this.pos = pos;
  }

  public void setReadyVerifyCommentsCount(Integer readyVerifyCommentsCount) {

    this.readyVerifyCommentsCount = readyVerifyCommentsCount;
  }

  public void setSId(String sId) {

    this.sId = sId;
  }

  public void setShareIntroduction(String shareIntroduction) {

    this.shareIntroduction = shareIntroduction;
  }

  public void setSpId(String spId) {

    this.spId = spId;
  }

  /**
   * Stores into vCount, which Gson maps to the "vCount" key.
   */
  public void setVCount(Integer vCount) {

    this.vCount = vCount;
  }

  public void setWhetherCanShare(Integer whetherCanShare) {

    this.whetherCanShare = whetherCanShare;
  }

  public void setWhetherSetSelfPos(Integer whetherSetSelfPos) {

    this.whetherSetSelfPos = whetherSetSelfPos;
  }

  public void setWhetherShowVisitCount(Integer whetherShowVisitCount) {

    this.whetherShowVisitCount = whetherShowVisitCount;
  }

  /**
   * Fluent setter like those above, returning this for chaining.
   */
  public ServicePointActivity shareIntroduction(
      String shareIntroduction) {

    this.shareIntroduction = shareIntroduction;
    return this;
  }

  public ServicePointActivity spId(
      String spId) {

    this.spId = spId;
    return this;
  }

  /**
   * Any Integer is accepted, including negatives and null; there is no range check.
   */
  public ServicePointActivity vCount(
      Integer vCount) {

    this.vCount = vCount;
    return this;
  }

  public ServicePointActivity whetherCanShare(
      Integer whetherCanShare) {

    this.whetherCanShare = whetherCanShare;
    return this;
  }

  public ServicePointActivity whetherSetSelfPos(
      Integer whetherSetSelfPos) {

    this.whetherSetSelfPos = whetherSetSelfPos;
    return this;
  }

  /**
   * The last fluent setter; like the others, it returns this so it can end or continue a chain.
   */
  public ServicePointActivity whetherShowVisitCount(
      Integer whetherShowVisitCount) {

    this.whetherShowVisitCount = whetherShowVisitCount;
    return this;
  }
}
