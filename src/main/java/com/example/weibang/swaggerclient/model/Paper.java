/*
 * Pairs an exam paper object with a list of question-id entries for Gson mapping under the keys
 * "paper" and "questionIds". The list starts null and is created on the first addQuestionIdsItem,
 * or replaced whole by the setter or the fluent questionIds. equals, hashCode and toString use
 * both fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 试卷类
 */
public class Paper implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * 试卷信息
   */
  @SerializedName("paper")
  private ExaminationPaper paper = null;

  /**
   * 试题id集合
   */
  @SerializedName("questionIds")
  private List<ExaminationManagersavePaperQuestionIds> questionIds = null;

  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Add the single element to the questionIds list.
   *
   * @param questionIdsItem The questionIdsItem to add
   */
  public Paper addQuestionIdsItem(ExaminationManagersavePaperQuestionIds questionIdsItem) {
    // Creates the list on the first add because it starts null. Later adds append to the same
    // list, including one passed in earlier.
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
    // The local variable is also named paper, so paper.paper below is the other instance's field
    // and this.paper is this one's.
    Paper paper = (Paper) o;
    return Objects.equals(this.paper, paper.paper) &&
        Objects.equals(this.questionIds, paper.questionIds);
  }

  /**
   * 试卷信息
   *
   * @return paper
   */
  public ExaminationPaper getPaper() {
    return paper;
  }

  public void setPaper(ExaminationPaper paper) {
    this.paper = paper;
  }

  /**
   * 试题id集合
   *
   * @return questionIds
   */
  public List<ExaminationManagersavePaperQuestionIds> getQuestionIds() {
    return questionIds;
  }

  public void setQuestionIds(List<ExaminationManagersavePaperQuestionIds> questionIds) {
    this.questionIds = questionIds;
  }

  @Override
  public int hashCode() {
    // Hashes both fields; the list's hash changes if its contents change.
    return Objects.hash(paper, questionIds);
  }

  public Paper paper(ExaminationPaper paper) {
    this.paper = paper;
    return this;
  }

  public Paper questionIds(List<ExaminationManagersavePaperQuestionIds> questionIds) {
    this.questionIds = questionIds;
    return this;
  }

  @Override
  public String toString() {
    // The nested paper and each question-id entry print through toIndentedString, so their own
    // multi-line output stays indented.
    StringBuilder sb = new StringBuilder();
    sb.append("class Paper {\n");

    sb.append("    paper: ").append(toIndentedString(paper)).append("\n");
    sb.append("    questionIds: ").append(toIndentedString(questionIds)).append("\n");
    sb.append("}");
    return sb.toString();
  }

}
