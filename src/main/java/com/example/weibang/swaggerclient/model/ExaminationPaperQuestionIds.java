/*
 * Pairs a question ID with a deletion flag, as one entry of a paper's question ID list, mapped to
 * JSON through Gson. Fields can be set fluently or through bean setters, and equals, hashCode and
 * toString cover both fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ExaminationPaperQuestionIds implements Serializable {

  private static final long serialVersionUID = 1L;

  @SerializedName("questionId")
  private String questionId = null;

  @SerializedName("isDelete")
  private Integer isDelete = null;

  /**
   * Convert the given object to string with each line indented by 4 spaces (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Uses getClass(), so only exact instances of this class can be equal.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ExaminationPaperQuestionIds examinationPaperQuestionIds = (ExaminationPaperQuestionIds) o;
    return Objects.equals(this.questionId, examinationPaperQuestionIds.questionId) &&
        Objects.equals(this.isDelete, examinationPaperQuestionIds.isDelete);
  }

  /**
   * 是否已删除
   * @return isDelete
   **/
  public Integer getIsDelete() {
    return isDelete;
  }

  /**
   * 课题ID
   * @return questionId
   **/
  public String getQuestionId() {
    return questionId;
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields equals compares, so equal entries hash alike and lists of them
    // compare consistently.
    return Objects.hash(questionId, isDelete);
  }

  public ExaminationPaperQuestionIds isDelete(Integer isDelete) {
    this.isDelete = isDelete;
    return this;
  }

  public ExaminationPaperQuestionIds questionId(String questionId) {
    this.questionId = questionId;
    return this;
  }

  public void setIsDelete(Integer isDelete) {
    this.isDelete = isDelete;
  }

  public void setQuestionId(String questionId) {
    this.questionId = questionId;
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ExaminationPaperQuestionIds {\n");
    
    sb.append("    questionId: ").append(toIndentedString(questionId)).append("\n");
    sb.append("    isDelete: ").append(toIndentedString(isDelete)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
