/*
 * Wraps a single list of question-id entries under the JSON key questionIds for Gson mapping. The
 * list starts null and is created on the first addQuestionIdsItem call. equals, hashCode and
 * toString all depend on that one list.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class QuestionIds implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Null until assigned or added to, so getQuestionIds can return null.
   */
  @SerializedName("questionIds")
  private List<ExaminationManagersavePaperQuestionIds> questionIds = null;

   /**
   * 问题列表
   * @return questionIds
  **/
  public List<ExaminationManagersavePaperQuestionIds> getQuestionIds() {
    return questionIds;
  }

  public void setQuestionIds(List<ExaminationManagersavePaperQuestionIds> questionIds) {
    this.questionIds = questionIds;
  }

  public QuestionIds questionIds(List<ExaminationManagersavePaperQuestionIds> questionIds) {
    this.questionIds = questionIds;
    return this;
  }

  /**
   * Builds an ArrayList only when the list is still null, then appends, and returns this so
   * several adds can chain.
   */
  public QuestionIds addQuestionIdsItem(ExaminationManagersavePaperQuestionIds questionIdsItem) {
    if (this.questionIds == null) {
      this.questionIds = new ArrayList<ExaminationManagersavePaperQuestionIds>();
    }
    this.questionIds.add(questionIdsItem);
    return this;
  }



  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    QuestionIds questionIds = (QuestionIds) o;
    // The local variable shares the field's name, so questionIds.questionIds is the other object's
    // list; comparison is element by element and order-sensitive, and two null lists are equal.
    return Objects.equals(this.questionIds, questionIds.questionIds);
  }

  @Override
  public int hashCode() {
    return Objects.hash(questionIds);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class QuestionIds {\n");
    sb.append("    questionIds: ").append(toIndentedString(questionIds)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
