/*
 * Combines a share record with the questionnaire's content in one Gson-mapped object keyed by
 * shareQuestionnaire and questionnaireContent. Both parts start null and are filled through
 * setters, chainable methods or JSON mapping. Equality and hashing are by value over both parts,
 * and toString prints each part nested and indented beneath its name.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 问卷
 */
public class Questionnaire implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Starts null, so getShareQuestionnaire returns null unless the JSON carries this key or a
   * caller sets it.
   */
  @SerializedName("shareQuestionnaire")
  private ShareQuestionnaire shareQuestionnaire = null;

  /**
   * Also starts null; readers of the content must check for null before using it.
   */
  @SerializedName("questionnaireContent")
  private ShareQuestionnairesaveQuestionnaireQuestionnaireContent questionnaireContent = null;

  public ShareQuestionnaire getShareQuestionnaire() {
    return shareQuestionnaire;
  }

  public void setShareQuestionnaire(ShareQuestionnaire shareQuestionnaire) {
    this.shareQuestionnaire = shareQuestionnaire;
  }

  public Questionnaire shareQuestionnaire(ShareQuestionnaire shareQuestionnaire) {
    this.shareQuestionnaire = shareQuestionnaire;
    return this;
  }

   /**
   * 问卷内容
   * @return questionnaireContent
  **/
  public ShareQuestionnairesaveQuestionnaireQuestionnaireContent getQuestionnaireContent() {
    return questionnaireContent;
  }

  public void setQuestionnaireContent(ShareQuestionnairesaveQuestionnaireQuestionnaireContent questionnaireContent) {
    this.questionnaireContent = questionnaireContent;
  }

  /**
   * Keeps the caller's object reference and returns this so both parts can be set in one chained
   * expression.
   */
  public Questionnaire questionnaireContent(ShareQuestionnairesaveQuestionnaireQuestionnaireContent questionnaireContent) {
    this.questionnaireContent = questionnaireContent;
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
    Questionnaire questionnaire = (Questionnaire) o;
    // Two questionnaires are equal only when both parts are equal under their own equals, with two
    // nulls counted as equal.
    return Objects.equals(this.shareQuestionnaire, questionnaire.shareQuestionnaire) &&
        Objects.equals(this.questionnaireContent, questionnaire.questionnaireContent);
  }

  @Override
  public int hashCode() {
    // Hashes the same two parts that equals compares, so equal questionnaires always hash alike.
    return Objects.hash(shareQuestionnaire, questionnaireContent);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Questionnaire {\n");
    // Each part prints through its own toString, and toIndentedString indents every line after the
    // first by four spaces.
    sb.append("    shareQuestionnaire: ").append(toIndentedString(shareQuestionnaire)).append("\n");
    sb.append("    questionnaireContent: ").append(toIndentedString(questionnaireContent)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A part that is still null prints as the word null, so toString works on an object that was
    // never filled.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
