/*
 * Holds one exam paper as a serializable data object whose fields map to JSON keys through Gson's
 * @SerializedName, so a JSON body can be turned into this object and back. Each field can be set
 * two ways: a fluent method named after the field that returns this for chaining, or a void
 * bean-style setter; both assign the value as given, with no checks. The two list fields stay null
 * until a list is passed in or the first item is added, and getters hand back the stored
 * references themselves. equals, hashCode and toString all cover the same full set of fields, in
 * declaration order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ExaminationPaper implements Serializable {

  /**
   * Fixed stream version for Java serialization; changing it makes instances written under the old
   * value fail to read back.
   */
  private static final long serialVersionUID = 1L;
  /**
   * Each annotation gives the exact JSON key Gson reads and writes, so renaming a Java field is
   * safe but editing the string changes the wire format; because the class has an implicit
   * no-argument constructor, keys missing from the JSON keep these initial values.
   */
  @SerializedName("paperId")
  private String paperId = "";
  @SerializedName("title")
  private String title = "";
  @SerializedName("bankId")
  private String bankId = "";
  @SerializedName("bankName")
  private String bankName = "";
  @SerializedName("selectQuestionCount")
  private Integer selectQuestionCount = 0;
  @SerializedName("sourceBankId")
  private String sourceBankId = "";
  @SerializedName("isDefaultPaper")
  private Integer isDefaultPaper = 0;
  @SerializedName("createTime")
  private Long createTime = 0L;
  @SerializedName("orgId")
  private String orgId = "";
  @SerializedName("createUid")
  private String createUid = "";
  @SerializedName("createDisplayName")
  private String createDisplayName = "";
  @SerializedName("examinationList")
  private List<ExaminationPaperExaminationList> examinationList = null;
  @SerializedName("totalScore")
  private Integer totalScore = 0;
  @SerializedName("allCount")
  private Integer allCount = 0;
  @SerializedName("requireCount")
  private Integer requireCount = 0;
  @SerializedName("isDelete")
  private Integer isDelete = 0;
  @SerializedName("version")
  private Integer version = 1;
  @SerializedName("isLastVersion")
  private Integer isLastVersion = 0;
  @SerializedName("questionIds")
  private List<ExaminationPaperQuestionIds> questionIds = null;
  @SerializedName("questionDynamic")
  private Integer questionDynamic = 0;

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null value is printed as the text "null" instead of throwing, which matters for the two
    // list fields that start as null.
    if (o == null) {
      return "null";
    }
    // Indents every line after the first by four more spaces, so nested objects line up under
    // their label; for example "class X {\n    a: 1\n}" becomes "class X {\n        a: 1\n    }".
    return o.toString().replace("\n", "\n    ");
  }

  public ExaminationPaper addExaminationListItem(ExaminationPaperExaminationList examinationListItem) {
    // Creates the list lazily on the first add, so one call on a fresh object yields a one-element
    // list.
    if (this.examinationList == null) {
      this.examinationList = new ArrayList<ExaminationPaperExaminationList>();
    }
    // Appends to whatever list is held, including one passed in earlier through
    // examinationList(...) or the setter; that caller's list is changed too, and a list that does
    // not support add will throw here.
    this.examinationList.add(examinationListItem);
    return this;
  }

  public ExaminationPaper addQuestionIdsItem(ExaminationPaperQuestionIds questionIdsItem) {
    if (this.questionIds == null) {
      this.questionIds = new ArrayList<ExaminationPaperQuestionIds>();
    }
    this.questionIds.add(questionIdsItem);
    return this;
  }

  /**
   * Assigns the value and returns this so calls chain, e.g. new
   * ExaminationPaper().paperId("p1").allCount(10); null is accepted and replaces the default.
   */
  public ExaminationPaper allCount(Integer allCount) {
    this.allCount = allCount;
    return this;
  }

  public ExaminationPaper bankId(String bankId) {
    this.bankId = bankId;
    return this;
  }

  public ExaminationPaper bankName(String bankName) {
    this.bankName = bankName;
    return this;
  }

  public ExaminationPaper createDisplayName(String createDisplayName) {
    this.createDisplayName = createDisplayName;
    return this;
  }

  public ExaminationPaper createTime(Long createTime) {
    this.createTime = createTime;
    return this;
  }

  public ExaminationPaper createUid(String createUid) {
    this.createUid = createUid;
    return this;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // getClass() rather than instanceof means a subclass instance is never equal to a plain
    // ExaminationPaper, even with identical field values.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ExaminationPaper examinationPaper = (ExaminationPaper) o;
    // Objects.equals treats two nulls as equal; the list fields compare element by element in
    // order, so the same items in a different order make two papers unequal.
    return Objects.equals(this.paperId, examinationPaper.paperId) &&
        Objects.equals(this.title, examinationPaper.title) &&
        Objects.equals(this.bankId, examinationPaper.bankId) &&
        Objects.equals(this.bankName, examinationPaper.bankName) &&
        Objects.equals(this.selectQuestionCount, examinationPaper.selectQuestionCount) &&
        Objects.equals(this.sourceBankId, examinationPaper.sourceBankId) &&
        Objects.equals(this.isDefaultPaper, examinationPaper.isDefaultPaper) &&
        Objects.equals(this.createTime, examinationPaper.createTime) &&
        Objects.equals(this.orgId, examinationPaper.orgId) &&
        Objects.equals(this.createUid, examinationPaper.createUid) &&
        Objects.equals(this.createDisplayName, examinationPaper.createDisplayName) &&
        Objects.equals(this.examinationList, examinationPaper.examinationList) &&
        Objects.equals(this.totalScore, examinationPaper.totalScore) &&
        Objects.equals(this.allCount, examinationPaper.allCount) &&
        Objects.equals(this.requireCount, examinationPaper.requireCount) &&
        Objects.equals(this.isDelete, examinationPaper.isDelete) &&
        Objects.equals(this.version, examinationPaper.version) &&
        Objects.equals(this.isLastVersion, examinationPaper.isLastVersion) &&
        Objects.equals(this.questionIds, examinationPaper.questionIds) &&
        Objects.equals(this.questionDynamic, examinationPaper.questionDynamic);
  }

  /**
   * Stores the caller's list itself, so later changes to that list show up in this paper and in
   * its equals and hashCode.
   */
  public ExaminationPaper examinationList(List<ExaminationPaperExaminationList> examinationList) {
    this.examinationList = examinationList;
    return this;
  }

  /**
   * 考卷试题总数
   * @return allCount
   **/
  public Integer getAllCount() {
    return allCount;
  }

  /**
   * 考卷来源题库ID
   * @return bankId
   **/
  public String getBankId() {
    return bankId;
  }

  /**
   * 考卷来源题库名称
   * @return bankName
   **/
  public String getBankName() {
    return bankName;
  }

  /**
   * 考卷创建人名称
   * @return createDisplayName
   **/
  public String getCreateDisplayName() {
    return createDisplayName;
  }

  /**
   *  考卷创建时间
   * @return createTime
   **/
  public Long getCreateTime() {
    return createTime;
  }

  /**
   * 考卷创建人ID
   * @return createUid
   **/
  public String getCreateUid() {
    return createUid;
  }

  /**
   * 考卷题目列表
   * @return examinationList
   **/
  public List<ExaminationPaperExaminationList> getExaminationList() {
    // Returns the internal list or null; changing the returned list changes this paper directly.
    return examinationList;
  }

  /**
   * 是否为默认考卷
   * @return isDefaultPaper
   **/
  public Integer getIsDefaultPaper() {
    return isDefaultPaper;
  }

  /**
   * 是否已删除
   * @return isDelete
   **/
  public Integer getIsDelete() {
    return isDelete;
  }

  /**
   * 是否是考卷的最新版本
   * @return isLastVersion
   **/
  public Integer getIsLastVersion() {
    return isLastVersion;
  }

  /**
   * 组织ID
   * @return orgId
   **/
  public String getOrgId() {
    return orgId;
  }

  /**
   * 试卷ID
   * @return paperId
   **/
  public String getPaperId() {
    return paperId;
  }

  /**
   * 试题是否为动态试题
   * @return questionDynamic
   **/
  public Integer getQuestionDynamic() {
    return questionDynamic;
  }

  /**
   * 课题ID列表
   * @return questionIds
   **/
  public List<ExaminationPaperQuestionIds> getQuestionIds() {
    // Returns the internal list or null, with the same sharing as getExaminationList.
    return questionIds;
  }

  /**
   * 必做试题数量
   * @return requireCount
   **/
  public Integer getRequireCount() {
    return requireCount;
  }

  /**
   * 考卷同来源试题抽取的试题数量
   * @return selectQuestionCount
   **/
  public Integer getSelectQuestionCount() {
    return selectQuestionCount;
  }

  /**
   * 考卷存在选择题目的情况下，来源的题库ID
   * @return sourceBankId
   **/
  public String getSourceBankId() {
    return sourceBankId;
  }

  /**
   * 考卷标题
   * @return title
   **/
  public String getTitle() {
    return title;
  }

  /**
   * 试卷总分
   * @return totalScore
   **/
  public Integer getTotalScore() {
    return totalScore;
  }

  /**
   * 考卷版本号
   * @return version
   **/
  public Integer getVersion() {
    return version;
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields equals compares, keeping equal papers at equal hash codes; since
    // every field is mutable, changing one while the paper sits in a HashSet or HashMap key leaves
    // it unfindable there.
    return Objects.hash(paperId, title, bankId, bankName, selectQuestionCount, sourceBankId, isDefaultPaper, createTime, orgId, createUid, createDisplayName, examinationList, totalScore, allCount, requireCount, isDelete, version, isLastVersion, questionIds, questionDynamic);
  }

  public ExaminationPaper isDefaultPaper(Integer isDefaultPaper) {
    this.isDefaultPaper = isDefaultPaper;
    return this;
  }

  public ExaminationPaper isDelete(Integer isDelete) {
    this.isDelete = isDelete;
    return this;
  }

  public ExaminationPaper isLastVersion(Integer isLastVersion) {
    this.isLastVersion = isLastVersion;
    return this;
  }

  public ExaminationPaper orgId(String orgId) {
    this.orgId = orgId;
    return this;
  }

  public ExaminationPaper paperId(String paperId) {
    this.paperId = paperId;
    return this;
  }

  public ExaminationPaper questionDynamic(Integer questionDynamic) {
    this.questionDynamic = questionDynamic;
    return this;
  }

  public ExaminationPaper questionIds(List<ExaminationPaperQuestionIds> questionIds) {
    this.questionIds = questionIds;
    return this;
  }

  public ExaminationPaper requireCount(Integer requireCount) {
    this.requireCount = requireCount;
    return this;
  }

  public ExaminationPaper selectQuestionCount(Integer selectQuestionCount) {
    this.selectQuestionCount = selectQuestionCount;
    return this;
  }

  /**
   * Void setters have the same effect as the fluent methods of the same field but return nothing,
   * for frameworks that expect bean setters.
   */
  public void setAllCount(Integer allCount) {
    this.allCount = allCount;
  }

  public void setBankId(String bankId) {
    this.bankId = bankId;
  }

  public void setBankName(String bankName) {
    this.bankName = bankName;
  }

  public void setCreateDisplayName(String createDisplayName) {
    this.createDisplayName = createDisplayName;
  }

  public void setCreateTime(Long createTime) {
    this.createTime = createTime;
  }

  public void setCreateUid(String createUid) {
    this.createUid = createUid;
  }

  /**
   * Keeps the given reference without copying, like examinationList(...).
   */
  public void setExaminationList(List<ExaminationPaperExaminationList> examinationList) {
    this.examinationList = examinationList;
  }

  public void setIsDefaultPaper(Integer isDefaultPaper) {
    this.isDefaultPaper = isDefaultPaper;
  }

  public void setIsDelete(Integer isDelete) {
    this.isDelete = isDelete;
  }

  public void setIsLastVersion(Integer isLastVersion) {
    this.isLastVersion = isLastVersion;
  }

  public void setOrgId(String orgId) {
    this.orgId = orgId;
  }

  public void setPaperId(String paperId) {
    this.paperId = paperId;
  }

  public void setQuestionDynamic(Integer questionDynamic) {
    this.questionDynamic = questionDynamic;
  }

  public void setQuestionIds(List<ExaminationPaperQuestionIds> questionIds) {
    this.questionIds = questionIds;
  }

  public void setRequireCount(Integer requireCount) {
    this.requireCount = requireCount;
  }

  public void setSelectQuestionCount(Integer selectQuestionCount) {
    this.selectQuestionCount = selectQuestionCount;
  }

  public void setSourceBankId(String sourceBankId) {
    this.sourceBankId = sourceBankId;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setTotalScore(Integer totalScore) {
    this.totalScore = totalScore;
  }

  public void setVersion(Integer version) {
    this.version = version;
  }

  public ExaminationPaper sourceBankId(String sourceBankId) {
    this.sourceBankId = sourceBankId;
    return this;
  }

  public ExaminationPaper title(String title) {
    this.title = title;
    return this;
  }


  @Override
  public String toString() {
    // Builds a multi-line dump with one "name: value" line per field; nested values pass through
    // toIndentedString so their inner lines stay indented under this block.
    StringBuilder sb = new StringBuilder();
    sb.append("class ExaminationPaper {\n");
    
    sb.append("    paperId: ").append(toIndentedString(paperId)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    bankId: ").append(toIndentedString(bankId)).append("\n");
    sb.append("    bankName: ").append(toIndentedString(bankName)).append("\n");
    sb.append("    selectQuestionCount: ").append(toIndentedString(selectQuestionCount)).append("\n");
    sb.append("    sourceBankId: ").append(toIndentedString(sourceBankId)).append("\n");
    sb.append("    isDefaultPaper: ").append(toIndentedString(isDefaultPaper)).append("\n");
    sb.append("    createTime: ").append(toIndentedString(createTime)).append("\n");
    sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
    sb.append("    createUid: ").append(toIndentedString(createUid)).append("\n");
    sb.append("    createDisplayName: ").append(toIndentedString(createDisplayName)).append("\n");
    // The list prints through its own toString, which in turn uses each element's toString.
    sb.append("    examinationList: ").append(toIndentedString(examinationList)).append("\n");
    sb.append("    totalScore: ").append(toIndentedString(totalScore)).append("\n");
    sb.append("    allCount: ").append(toIndentedString(allCount)).append("\n");
    sb.append("    requireCount: ").append(toIndentedString(requireCount)).append("\n");
    sb.append("    isDelete: ").append(toIndentedString(isDelete)).append("\n");
    sb.append("    version: ").append(toIndentedString(version)).append("\n");
    sb.append("    isLastVersion: ").append(toIndentedString(isLastVersion)).append("\n");
    sb.append("    questionIds: ").append(toIndentedString(questionIds)).append("\n");
    sb.append("    questionDynamic: ").append(toIndentedString(questionDynamic)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * The total is stored as given; nothing in this class works it out from examinationList, so
   * keeping it consistent with the question scores is up to the caller.
   */
  public ExaminationPaper totalScore(Integer totalScore) {
    this.totalScore = totalScore;
    return this;
  }

  public ExaminationPaper version(Integer version) {
    this.version = version;
    return this;
  }
}
