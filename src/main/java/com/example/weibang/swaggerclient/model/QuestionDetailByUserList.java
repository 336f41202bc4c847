/*
 * Describes one question and, for each of its options, the users grouped by category who chose it;
 * Gson maps it to and from JSON by the @SerializedName keys. The scalar fields default to "" or 0,
 * and the option list defaults to null until it is assigned or addSelectsItem creates it. Each
 * field can be set through a setter or a chainable method that returns this. Value equality and
 * hashing cover all nine fields, and toString prints the nested option objects indented beneath
 * their field name.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 问题详内容以及选人联系人
 */
public class QuestionDetailByUserList implements Serializable {
  /**
   * Java serialization checks this value when reading, so a changed value rejects instances
   * serialized with the previous one.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Initialised to "" so getQId returns an empty string, not null, when nothing has assigned the
   * field.
   */
  @SerializedName("qId")
  private String qId = "";

  @SerializedName("title")
  private String title = "";

  @SerializedName("type")
  private Integer type = 0;

  @SerializedName("minSelect")
  private Integer minSelect = 0;

  @SerializedName("maxSelect")
  private Integer maxSelect = 0;

  @SerializedName("maxFontLength")
  private Integer maxFontLength = 0;

  @SerializedName("isMustChoose")
  private Integer isMustChoose = 0;

  @SerializedName("selectTotalCount")
  private Integer selectTotalCount = 0;

  /**
   * Unlike the scalar fields this starts null, so getSelects may return null and callers must test
   * before iterating.
   */
  @SerializedName("selects")
  private List<QuestionSelectByUserList> selects = null;

  /**
   * Sets the field and returns this, allowing construction in one chained expression such as new
   * QuestionDetailByUserList().qId("q1").type(2).
   */
  public QuestionDetailByUserList qId(String qId) {
    this.qId = qId;
    return this;
  }

   /**
   * 问题ID
   * @return qId
  **/
  public String getQId() {
    return qId;
  }

  public void setQId(String qId) {
    this.qId = qId;
  }

  public QuestionDetailByUserList title(String title) {
    this.title = title;
    return this;
  }

   /**
   * 问题标题
   * @return title
  **/
  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public QuestionDetailByUserList type(Integer type) {
    this.type = type;
    return this;
  }

   /**
   * 问题类型
   * @return type
  **/
  public Integer getType() {
    return type;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  public QuestionDetailByUserList minSelect(Integer minSelect) {
    this.minSelect = minSelect;
    return this;
  }

   /**
   * 最少选择
   * @return minSelect
  **/
  public Integer getMinSelect() {
    return minSelect;
  }

  public void setMinSelect(Integer minSelect) {
    this.minSelect = minSelect;
  }

  public QuestionDetailByUserList maxSelect(Integer maxSelect) {
    this.maxSelect = maxSelect;
    return this;
  }

   /**
   * 最多选择
   * @return maxSelect
  **/
  public Integer getMaxSelect() {
    return maxSelect;
  }

  public void setMaxSelect(Integer maxSelect) {
    this.maxSelect = maxSelect;
  }

  public QuestionDetailByUserList maxFontLength(Integer maxFontLength) {
    this.maxFontLength = maxFontLength;
    return this;
  }

   /**
   * 可填写最大长度
   * @return maxFontLength
  **/
  public Integer getMaxFontLength() {
    return maxFontLength;
  }

  public void setMaxFontLength(Integer maxFontLength) {
    this.maxFontLength = maxFontLength;
  }

  public QuestionDetailByUserList isMustChoose(Integer isMustChoose) {
    this.isMustChoose = isMustChoose;
    return this;
  }

   /**
   * 是否必选
   * @return isMustChoose
  **/
  public Integer getIsMustChoose() {
    return isMustChoose;
  }

  public void setIsMustChoose(Integer isMustChoose) {
    this.isMustChoose = isMustChoose;
  }

  public QuestionDetailByUserList selectTotalCount(Integer selectTotalCount) {
    this.selectTotalCount = selectTotalCount;
    return this;
  }

   /**
   * 该问题选择总次数
   * @return selectTotalCount
  **/
  public Integer getSelectTotalCount() {
    return selectTotalCount;
  }

  public void setSelectTotalCount(Integer selectTotalCount) {
    this.selectTotalCount = selectTotalCount;
  }

  /**
   * Keeps the caller's list reference rather than a copy, so changes the caller makes to that list
   * afterwards show up here, and vice versa.
   */
  public QuestionDetailByUserList selects(List<QuestionSelectByUserList> selects) {
    this.selects = selects;
    return this;
  }

  /**
   * Lazily creates an ArrayList when selects is still null, so the first call on a fresh object
   * produces a one-element list instead of a NullPointerException.
   */
  public QuestionDetailByUserList addSelectsItem(QuestionSelectByUserList selectsItem) {
    if (this.selects == null) {
      this.selects = new ArrayList<QuestionSelectByUserList>();
    }
    this.selects.add(selectsItem);
    return this;
  }

   /**
   * 问题中的选项
   * @return selects
  **/
  public List<QuestionSelectByUserList> getSelects() {
    return selects;
  }

  public void setSelects(List<QuestionSelectByUserList> selects) {
    this.selects = selects;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Requires the exact same runtime class, so subclass instances never compare equal to this
    // class.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    QuestionDetailByUserList questionDetailByUserList = (QuestionDetailByUserList) o;
    // Each comparison goes through Objects.equals, so null fields match only null fields; the
    // option lists must hold equal elements in the same order.
    return Objects.equals(this.qId, questionDetailByUserList.qId) &&
        Objects.equals(this.title, questionDetailByUserList.title) &&
        Objects.equals(this.type, questionDetailByUserList.type) &&
        Objects.equals(this.minSelect, questionDetailByUserList.minSelect) &&
        Objects.equals(this.maxSelect, questionDetailByUserList.maxSelect) &&
        Objects.equals(this.maxFontLength, questionDetailByUserList.maxFontLength) &&
        Objects.equals(this.isMustChoose, questionDetailByUserList.isMustChoose) &&
        Objects.equals(this.selectTotalCount, questionDetailByUserList.selectTotalCount) &&
        Objects.equals(this.selects, questionDetailByUserList.selects);
  }

  @Override
  public int hashCode() {
    // Uses exactly the fields that equals compares, which keeps equal objects at equal hash codes;
    // mutating a field while the object sits in a hash-based collection makes it unfindable there.
    return Objects.hash(qId, title, type, minSelect, maxSelect, maxFontLength, isMustChoose, selectTotalCount, selects);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class QuestionDetailByUserList {\n");
    sb.append("    qId: ").append(toIndentedString(qId)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    minSelect: ").append(toIndentedString(minSelect)).append("\n");
    sb.append("    maxSelect: ").append(toIndentedString(maxSelect)).append("\n");
    sb.append("    maxFontLength: ").append(toIndentedString(maxFontLength)).append("\n");
    sb.append("    isMustChoose: ").append(toIndentedString(isMustChoose)).append("\n");
    sb.append("    selectTotalCount: ").append(toIndentedString(selectTotalCount)).append("\n");
    // The nested options and their user lists print through their own toString, and
    // toIndentedString shifts each of their lines right by four spaces.
    sb.append("    selects: ").append(toIndentedString(selects)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Null prints as the text null instead of causing a NullPointerException on toString.
    if (o == null) {
      return "null";
    }
    // Replaces each newline with a newline plus four spaces, e.g. "x\ny" turns into "x\n    y", so
    // the first line stays where it is and the rest are indented.
    return o.toString().replace("\n", "\n    ");
  }

}
