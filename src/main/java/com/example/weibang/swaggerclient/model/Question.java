/*
 * Holds one question and its list of selectable items, read from and written to JSON by Gson under
 * the @SerializedName keys. Fields are set through void setters or through chained methods that
 * return the same instance, and addSelectsItem builds the selects list when first needed. equals,
 * hashCode and toString cover the same eleven fields in the same order, so they must change
 * together when a field is added.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 问题及选择题
 */
public class Question implements Serializable {
  /**
   * The UID is fixed, so field changes do not make older serialized streams unreadable.
   * Serializing a Question also writes the selects list, and that fails with
   * NotSerializableException unless every element is itself serializable.
   */
  private static final long serialVersionUID = 1L;

  @SerializedName("qId")
  private String qId = "";

  /**
   * The JSON key starts with a capital S while the field name does not. Gson follows the
   * annotation, so a payload that spells the key in lower case leaves this field at its empty
   * default.
   */
  @SerializedName("ShareQuestionnaireId")
  private String shareQuestionnaireId = "";

  @SerializedName("title")
  private String title = "";

  @SerializedName("type")
  private Integer type = 0;

  /**
   * minSelect and maxSelect are stored as given. The class does not compare them with each other
   * or with the number of entries in selects.
   */
  @SerializedName("minSelect")
  private Integer minSelect = 0;

  @SerializedName("maxSelect")
  private Integer maxSelect = 0;

  @SerializedName("maxFontLength")
  private Integer maxFontLength = 0;

  @SerializedName("isMustChoose")
  private Integer isMustChoose = 0;

  @SerializedName("createTime")
  private Long createTime = 0L;

  /**
   * Stored independently of selects; nothing here derives this count from the list or updates it
   * when items are added.
   */
  @SerializedName("selectTotalCount")
  private Long selectTotalCount = 0L;

  /**
   * Starts as null, unlike the other fields. An empty JSON array gives an empty list while a
   * missing key leaves null, and equals treats those two states as different.
   */
  @SerializedName("selects")
  private List<Select> selects = null;

  /**
   * Creates the list on first use and returns this so several adds can chain. When the list was
   * supplied through selects or setSelects, the item is appended to the caller's own list.
   */
  public Question addSelectsItem(Select selectsItem) {
    if (this.selects == null) {
      this.selects = new ArrayList<Select>();
    }
    this.selects.add(selectsItem);
    return this;
  }

  public Long getCreateTime() {
    return createTime;
  }

  public void setCreateTime(Long createTime) {
    this.createTime = createTime;
  }

  public Question createTime(Long createTime) {
    this.createTime = createTime;
    return this;
  }


  /**
   * Accepts only objects of exactly this class. Each field is compared with Objects.equals, which
   * handles nulls. For selects, the list is compared in order using each element's own equals, so
   * whether two questions match depends on how their items compare.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Question question = (Question) o;
    return Objects.equals(this.qId, question.qId) &&
        Objects.equals(this.shareQuestionnaireId, question.shareQuestionnaireId) &&
        Objects.equals(this.title, question.title) &&
        Objects.equals(this.type, question.type) &&
        Objects.equals(this.minSelect, question.minSelect) &&
        Objects.equals(this.maxSelect, question.maxSelect) &&
        Objects.equals(this.maxFontLength, question.maxFontLength) &&
        Objects.equals(this.isMustChoose, question.isMustChoose) &&
        Objects.equals(this.createTime, question.createTime) &&
        Objects.equals(this.selectTotalCount, question.selectTotalCount) &&
        Objects.equals(this.selects, question.selects);
  }

  public Integer getIsMustChoose() {
    return isMustChoose;
  }

  public void setIsMustChoose(Integer isMustChoose) {
    this.isMustChoose = isMustChoose;
  }

  public Question isMustChoose(Integer isMustChoose) {
    this.isMustChoose = isMustChoose;
    return this;
  }

  public Integer getMaxFontLength() {
    return maxFontLength;
  }

  public void setMaxFontLength(Integer maxFontLength) {
    this.maxFontLength = maxFontLength;
  }

  public Question maxFontLength(Integer maxFontLength) {
    this.maxFontLength = maxFontLength;
    return this;
  }

  public Integer getMaxSelect() {
    return maxSelect;
  }

  public void setMaxSelect(Integer maxSelect) {
    this.maxSelect = maxSelect;
  }

  public Question maxSelect(Integer maxSelect) {
    this.maxSelect = maxSelect;
    return this;
  }

  public Integer getMinSelect() {
    return minSelect;
  }

  public void setMinSelect(Integer minSelect) {
    this.minSelect = minSelect;
  }

  public Question minSelect(Integer minSelect) {
    this.minSelect = minSelect;
    return this;
  }

  public String getQId() {
    return qId;
  }

  public void setQId(String qId) {
    this.qId = qId;
  }

  public Question qId(String qId) {
    this.qId = qId;
    return this;
  }

  public Long getSelectTotalCount() {
    return selectTotalCount;
  }

  public void setSelectTotalCount(Long selectTotalCount) {
    this.selectTotalCount = selectTotalCount;
  }

  public Question selectTotalCount(Long selectTotalCount) {
    this.selectTotalCount = selectTotalCount;
    return this;
  }

  /**
   * Returns the live list, not a copy, so changes made through it alter this Question and its
   * hash.
   */
  public List<Select> getSelects() {
    return selects;
  }

  public void setSelects(List<Select> selects) {
    this.selects = selects;
  }

  public Question selects(List<Select> selects) {
    this.selects = selects;
    return this;
  }

  public String getShareQuestionnaireId() {
    return shareQuestionnaireId;
  }

  public void setShareQuestionnaireId(String shareQuestionnaireId) {
    this.shareQuestionnaireId = shareQuestionnaireId;
  }

  public Question shareQuestionnaireId(String shareQuestionnaireId) {
    this.shareQuestionnaireId = shareQuestionnaireId;
    return this;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public Question title(String title) {
    this.title = title;
    return this;
  }

  public Integer getType() {
    return type;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  public Question type(Integer type) {
    this.type = type;
    return this;
  }


  /**
   * Uses the same fields as equals, and hashing the list also hashes every element. Changing a
   * field or the list after the Question is placed in a hash-based collection leaves it under a
   * stale hash.
   */
  @Override
  public int hashCode() {
    return Objects.hash(qId, shareQuestionnaireId, title, type, minSelect, maxSelect, maxFontLength, isMustChoose, createTime, selectTotalCount, selects);
  }


  /**
   * The selects line prints the list's own toString, which is built from each element's toString.
   * Any line breaks in that output are indented by toIndentedString.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Question {\n");

    sb.append("    qId: ").append(toIndentedString(qId)).append("\n");
    sb.append("    shareQuestionnaireId: ").append(toIndentedString(shareQuestionnaireId)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    minSelect: ").append(toIndentedString(minSelect)).append("\n");
    sb.append("    maxSelect: ").append(toIndentedString(maxSelect)).append("\n");
    sb.append("    maxFontLength: ").append(toIndentedString(maxFontLength)).append("\n");
    sb.append("    isMustChoose: ").append(toIndentedString(isMustChoose)).append("\n");
    sb.append("    createTime: ").append(toIndentedString(createTime)).append("\n");
    sb.append("    selectTotalCount: ").append(toIndentedString(selectTotalCount)).append("\n");
    sb.append("    selects: ").append(toIndentedString(selects)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Adds four spaces after each line break so that nested multi-line text lines up under its
    // label. For example, "x\ny" becomes "x\n    y", and null prints as null.
    return o.toString().replace("\n", "\n    ");
  }
}
