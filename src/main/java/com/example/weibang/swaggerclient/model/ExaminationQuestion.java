/*
 * Holds one exam question, with its content, type, required flag, correct answer, timestamps,
 * hash, score and an optional list of choices, as a serializable Gson-mapped object. Values arrive
 * through fluent methods that return this or through void setters, and are read back by getters
 * that return the stored references. The choice list stays null until it is set or its first item
 * is added. equals, hashCode and toString all cover the same fields in declaration order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ExaminationQuestion implements Serializable {

  /**
   * Stream version for Java serialization; changing it breaks reading instances written with the
   * old value.
   */
  private static final long serialVersionUID = 1L;

  @SerializedName("questionId")
  private String questionId = "";

  @SerializedName("content")
  private String content = "";

  @SerializedName("questionType")
  private Integer questionType = 1;

  @SerializedName("isRequire")
  private Integer isRequire = 0;

  @SerializedName("correctAnswer")
  private String correctAnswer = "";

  @SerializedName("createTime")
  private Long createTime = 0L;

  @SerializedName("editTime")
  private Long editTime = 0L;

  @SerializedName("questionHash")
  private String questionHash = "";

  @SerializedName("questionScore")
  private Integer questionScore = 0;

  @SerializedName("selects")
  private List<ExaminationSelect> selects = null;

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Prints null values as "null", which covers selects before it is set.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  public ExaminationQuestion addSelectsItem(ExaminationSelect selectsItem) {
    // Creates the list on the first add, so the first call on a fresh question yields a
    // one-element list.
    if (this.selects == null) {
      this.selects = new ArrayList<ExaminationSelect>();
    }
    // Appends to the held list, which may be a caller's list passed to selects(...) or
    // setSelects(...); that list is changed as well.
    this.selects.add(selectsItem);
    return this;
  }

  /**
   * Assigns without validation and returns this so calls can be chained; null replaces the ""
   * default.
   */
  public ExaminationQuestion content(String content) {
    this.content = content;
    return this;
  }

  public ExaminationQuestion correctAnswer(String correctAnswer) {
    this.correctAnswer = correctAnswer;
    return this;
  }

  public ExaminationQuestion createTime(Long createTime) {
    this.createTime = createTime;
    return this;
  }

  public ExaminationQuestion editTime(Long editTime) {
    this.editTime = editTime;
    return this;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      // getClass() keeps subclasses from ever being equal to a plain ExaminationQuestion.
      return false;
    }
    ExaminationQuestion examinationQuestion = (ExaminationQuestion) o;
    // All ten fields take part, including questionHash and both timestamps, so two questions with
    // the same text but different edit times are unequal; selects compares element by element in
    // order.
    return Objects.equals(this.questionId, examinationQuestion.questionId) &&
        Objects.equals(this.content, examinationQuestion.content) &&
        Objects.equals(this.questionType, examinationQuestion.questionType) &&
        Objects.equals(this.isRequire, examinationQuestion.isRequire) &&
        Objects.equals(this.correctAnswer, examinationQuestion.correctAnswer) &&
        Objects.equals(this.createTime, examinationQuestion.createTime) &&
        Objects.equals(this.editTime, examinationQuestion.editTime) &&
        Objects.equals(this.questionHash, examinationQuestion.questionHash) &&
        Objects.equals(this.questionScore, examinationQuestion.questionScore) &&
        Objects.equals(this.selects, examinationQuestion.selects);
  }

  /**
   * 课题内容
   * @return content
   **/
  public String getContent() {
    return content;
  }

  /**
   * 正确答案
   * @return correctAnswer
   **/
  public String getCorrectAnswer() {
    return correctAnswer;
  }

  /**
   * 课题创建时间
   * @return createTime
   **/
  public Long getCreateTime() {
    return createTime;
  }

  /**
   * 课题编辑时间
   * @return editTime
   **/
  public Long getEditTime() {
    return editTime;
  }

  /**
   * 课题是否必修
   * @return isRequire
   **/
  public Integer getIsRequire() {
    return isRequire;
  }

  /**
   * 课题哈希串
   * @return questionHash
   **/
  public String getQuestionHash() {
    return questionHash;
  }

  /**
   * 课题ID
   * @return questionId
   **/
  public String getQuestionId() {
    return questionId;
  }

  /**
   * 课题分值
   * @return questionScore
   **/
  public Integer getQuestionScore() {
    return questionScore;
  }

  /**
   * 课题类型
   * @return questionType
   **/
  public Integer getQuestionType() {
    return questionType;
  }

  /**
   * 课题选项列表
   * @return selects
   **/
  public List<ExaminationSelect> getSelects() {
    // Returns the internal list or null; changes made through it alter this question directly.
    return selects;
  }

  @Override
  public int hashCode() {
    // Covers the same fields as equals so equal questions hash alike; changing any field while the
    // object is a hash key makes it unfindable.
    return Objects.hash(questionId, content, questionType, isRequire, correctAnswer, createTime, editTime, questionHash, questionScore, selects);
  }

  public ExaminationQuestion isRequire(Integer isRequire) {
    this.isRequire = isRequire;
    return this;
  }

  public ExaminationQuestion questionHash(String questionHash) {
    this.questionHash = questionHash;
    return this;
  }

  public ExaminationQuestion questionId(String questionId) {
    this.questionId = questionId;
    return this;
  }

  public ExaminationQuestion questionScore(Integer questionScore) {
    this.questionScore = questionScore;
    return this;
  }

  public ExaminationQuestion questionType(Integer questionType) {
    this.questionType = questionType;
    return this;
  }

  public ExaminationQuestion selects(List<ExaminationSelect> selects) {
    // Keeps the caller's list reference rather than a copy.
    this.selects = selects;
    return this;
  }

  /**
   * Bean-style setters that assign the same way as the fluent methods but return nothing.
   */
  public void setContent(String content) {
    this.content = content;
  }

  public void setCorrectAnswer(String correctAnswer) {
    this.correctAnswer = correctAnswer;
  }

  public void setCreateTime(Long createTime) {
    this.createTime = createTime;
  }

  public void setEditTime(Long editTime) {
    this.editTime = editTime;
  }

  public void setIsRequire(Integer isRequire) {
    this.isRequire = isRequire;
  }

  public void setQuestionHash(String questionHash) {
    this.questionHash = questionHash;
  }

  public void setQuestionId(String questionId) {
    this.questionId = questionId;
  }

  public void setQuestionScore(Integer questionScore) {
    this.questionScore = questionScore;
  }

  public void setQuestionType(Integer questionType) {
    this.questionType = questionType;
  }

  public void setSelects(List<ExaminationSelect> selects) {
    this.selects = selects;
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Produces one "name: value" line per field in declaration order, closed by "}".
    sb.append("class ExaminationQuestion {\n");
    
    sb.append("    questionId: ").append(toIndentedString(questionId)).append("\n");
    sb.append("    content: ").append(toIndentedString(content)).append("\n");
    sb.append("    questionType: ").append(toIndentedString(questionType)).append("\n");
    sb.append("    isRequire: ").append(toIndentedString(isRequire)).append("\n");
    sb.append("    correctAnswer: ").append(toIndentedString(correctAnswer)).append("\n");
    sb.append("    createTime: ").append(toIndentedString(createTime)).append("\n");
    sb.append("    editTime: ").append(toIndentedString(editTime)).append("\n");
    sb.append("    questionHash: ").append(toIndentedString(questionHash)).append("\n");
    sb.append("    questionScore: ").append(toIndentedString(questionScore)).append("\n");
    // The choice list prints through its own toString, and toIndentedString shifts its inner lines
    // right by four spaces.
    sb.append("    selects: ").append(toIndentedString(selects)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
