/*
 * Holds one question's settings together with a per-option selection count, mapped to and from
 * JSON by Gson through the @SerializedName keys. Instances are filled either by Gson or in code
 * through the plain setters or the chainable methods, which set the same field and return this.
 * The scalar fields start as "" or 0, while the option list starts null and is created on first
 * addSelectsItem. equals and hashCode compare all nine fields by value, including the list, and
 * toString nests each option's output with extra indentation.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class QuestionDetailAndSelect implements Serializable {
  /**
   * Java serialization compares this value on read, so changing it makes streams written with the
   * old value fail to deserialize.
   */
  private static final long serialVersionUID = 1L;

  /**
   * The key matches the field name exactly; the field starts as "" rather than null, so getQId
   * returns "" until something assigns it.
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
   * Starts null rather than empty, so getSelects can return null and callers that iterate it must
   * check first.
   */
  @SerializedName("selects")
  private List<QuestionSelectAndCount> selects = null;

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
   * 问题中的选项
   * @return selects
  **/
  public List<QuestionSelectAndCount> getSelects() {
    return selects;
  }

  public void setSelects(List<QuestionSelectAndCount> selects) {
    this.selects = selects;
  }

  /**
   * Chainable variant of setQId that returns this, e.g. new
   * QuestionDetailAndSelect().qId("q1").minSelect(1).maxSelect(3) sets three fields in one
   * expression.
   */
  public QuestionDetailAndSelect qId(String qId) {
    this.qId = qId;
    return this;
  }

  public QuestionDetailAndSelect title(String title) {
    this.title = title;
    return this;
  }

  public QuestionDetailAndSelect type(Integer type) {
    this.type = type;
    return this;
  }

  public QuestionDetailAndSelect minSelect(Integer minSelect) {
    this.minSelect = minSelect;
    return this;
  }

  public QuestionDetailAndSelect maxSelect(Integer maxSelect) {
    this.maxSelect = maxSelect;
    return this;
  }

  public QuestionDetailAndSelect maxFontLength(Integer maxFontLength) {
    this.maxFontLength = maxFontLength;
    return this;
  }

  public QuestionDetailAndSelect isMustChoose(Integer isMustChoose) {
    this.isMustChoose = isMustChoose;
    return this;
  }

  public QuestionDetailAndSelect selectTotalCount(Integer selectTotalCount) {
    this.selectTotalCount = selectTotalCount;
    return this;
  }

  /**
   * Stores the caller's list reference itself, so later addSelectsItem calls append to that same
   * list object.
   */
  public QuestionDetailAndSelect selects(List<QuestionSelectAndCount> selects) {
    this.selects = selects;
    return this;
  }

  /**
   * Creates an ArrayList only when the list is still null, then appends; a list set earlier
   * through selects or setSelects is appended to in place.
   */
  public QuestionDetailAndSelect addSelectsItem(QuestionSelectAndCount selectsItem) {
    if (this.selects == null) {
      this.selects = new ArrayList<QuestionSelectAndCount>();
    }
    this.selects.add(selectsItem);
    return this;
  }



  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means an instance of a subclass is never
    // equal to an instance of this class.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    QuestionDetailAndSelect questionDetailAndSelect = (QuestionDetailAndSelect) o;
    // Objects.equals treats two nulls as equal, and List equality is element by element and
    // order-sensitive, so the same options in a different order make two questions unequal.
    return Objects.equals(this.qId, questionDetailAndSelect.qId) &&
        Objects.equals(this.title, questionDetailAndSelect.title) &&
        Objects.equals(this.type, questionDetailAndSelect.type) &&
        Objects.equals(this.minSelect, questionDetailAndSelect.minSelect) &&
        Objects.equals(this.maxSelect, questionDetailAndSelect.maxSelect) &&
        Objects.equals(this.maxFontLength, questionDetailAndSelect.maxFontLength) &&
        Objects.equals(this.isMustChoose, questionDetailAndSelect.isMustChoose) &&
        Objects.equals(this.selectTotalCount, questionDetailAndSelect.selectTotalCount) &&
        Objects.equals(this.selects, questionDetailAndSelect.selects);
  }

  @Override
  public int hashCode() {
    // Hashes the same nine fields that equals compares, keeping the two consistent; changing any
    // field after the object is put in a HashSet or used as a HashMap key changes its hash.
    return Objects.hash(qId, title, type, minSelect, maxSelect, maxFontLength, isMustChoose, selectTotalCount, selects);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class QuestionDetailAndSelect {\n");
    sb.append("    qId: ").append(toIndentedString(qId)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    minSelect: ").append(toIndentedString(minSelect)).append("\n");
    sb.append("    maxSelect: ").append(toIndentedString(maxSelect)).append("\n");
    sb.append("    maxFontLength: ").append(toIndentedString(maxFontLength)).append("\n");
    sb.append("    isMustChoose: ").append(toIndentedString(isMustChoose)).append("\n");
    sb.append("    selectTotalCount: ").append(toIndentedString(selectTotalCount)).append("\n");
    // A List prints its elements through their own toString, so each option's multi-line block is
    // indented one further level here.
    sb.append("    selects: ").append(toIndentedString(selects)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the word null instead of throwing.
    if (o == null) {
      return "null";
    }
    // Inserts four spaces after every newline, e.g. "a\nb" becomes "a\n    b", so nested objects
    // line up under their field name.
    return o.toString().replace("\n", "\n    ");
  }

}
