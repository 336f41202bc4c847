/*
 * Holds one answer record for JSON exchange through Gson, which fills and reads the private fields
 * directly under the keys named in @SerializedName. The accessor names therefore do not affect the
 * JSON. Strings default to empty and the Integer and Long fields to 0, so an object built without
 * input never holds null until a setter stores one. Each field has a chaining method, a getter and
 * a setter, and equals, hashCode and toString all use the same eight fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class UserAnswer implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("userAnswerId")
  private String userAnswerId = "";

  /**
   * The JSON key is "qId" as written, and the accessors capitalise it to getQId and setQId; Gson
   * matches on the annotation, not the accessor name.
   */
  @SerializedName("qId")
  private String qId = "";

  @SerializedName("questionnaireId")
  private String questionnaireId = "";

  /**
   * Wrapper type defaulting to 0, so null can be set and is handled by equals and hashCode through
   * Objects.
   */
  @SerializedName("qType")
  private Integer qType = 0;

  @SerializedName("selectId")
  private String selectId = "";

  @SerializedName("userInput")
  private String userInput = "";

  @SerializedName("joinUserId")
  private String joinUserId = "";

  /**
   * Long defaulting to 0L; an answer with no createTime key keeps 0 after deserialization.
   */
  @SerializedName("createTime")
  private Long createTime = 0L;

  /**
   * Assigns the value and returns this so calls can be chained, for example new
   * UserAnswer().qId(a).userInput(b).
   */
  public UserAnswer createTime(Long createTime) {
    this.createTime = createTime;
    return this;
  }

   /**
   * Get createTime
   * @return createTime
  **/
  public Long getCreateTime() {
    return createTime;
  }

  public void setCreateTime(Long createTime) {
    this.createTime = createTime;
  }

  public UserAnswer joinUserId(String joinUserId) {
    this.joinUserId = joinUserId;
    return this;
  }

   /**
   * Get joinUserId
   * @return joinUserId
  **/
  public String getJoinUserId() {
    return joinUserId;
  }

  public void setJoinUserId(String joinUserId) {
    this.joinUserId = joinUserId;
  }

  public UserAnswer qId(String qId) {
    this.qId = qId;
    return this;
  }

   /**
   * Get qId
   * @return qId
  **/
  public String getQId() {
    return qId;
  }

  public void setQId(String qId) {
    this.qId = qId;
  }

  public UserAnswer qType(Integer qType) {
    this.qType = qType;
    return this;
  }

   /**
   * Get qType
   * @return qType
  **/
  public Integer getQType() {
    return qType;
  }

  public void setQType(Integer qType) {
    this.qType = qType;
  }

  public UserAnswer questionnaireId(String questionnaireId) {
    this.questionnaireId = questionnaireId;
    return this;
  }

   /**
   * Get questionnaireId
   * @return questionnaireId
  **/
  public String getQuestionnaireId() {
    return questionnaireId;
  }

  public void setQuestionnaireId(String questionnaireId) {
    this.questionnaireId = questionnaireId;
  }

  public UserAnswer selectId(String selectId) {
    this.selectId = selectId;
    return this;
  }

   /**
   * Get selectId
   * @return selectId
  **/
  public String getSelectId() {
    return selectId;
  }

  public void setSelectId(String selectId) {
    this.selectId = selectId;
  }

  public UserAnswer userAnswerId(String userAnswerId) {
    this.userAnswerId = userAnswerId;
    return this;
  }

   /**
   * Get userAnswerId
   * @return userAnswerId
  **/
  public String getUserAnswerId() {
    return userAnswerId;
  }

  public void setUserAnswerId(String userAnswerId) {
    this.userAnswerId = userAnswerId;
  }

  public UserAnswer userInput(String userInput) {
    this.userInput = userInput;
    return this;
  }

   /**
   * Get userInput
   * @return userInput
  **/
  public String getUserInput() {
    return userInput;
  }

  public void setUserInput(String userInput) {
    this.userInput = userInput;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // The getClass check makes subclass instances never equal to a plain UserAnswer.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    UserAnswer userAnswer = (UserAnswer) o;
    // Each field is compared with Objects.equals, so two nulls match and a null against a value
    // does not.
    return Objects.equals(this.userAnswerId, userAnswer.userAnswerId) &&
        Objects.equals(this.qId, userAnswer.qId) &&
        Objects.equals(this.questionnaireId, userAnswer.questionnaireId) &&
        Objects.equals(this.qType, userAnswer.qType) &&
        Objects.equals(this.selectId, userAnswer.selectId) &&
        Objects.equals(this.userInput, userAnswer.userInput) &&
        Objects.equals(this.joinUserId, userAnswer.joinUserId) &&
        Objects.equals(this.createTime, userAnswer.createTime);
  }

  @Override
  public int hashCode() {
    // Hashes the same eight fields equals compares. Because they are mutable, changing one after
    // storing the object in a hash-based collection changes its hash.
    return Objects.hash(userAnswerId, qId, questionnaireId, qType, selectId, userInput, joinUserId, createTime);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class UserAnswer {\n");
    
    sb.append("    userAnswerId: ").append(toIndentedString(userAnswerId)).append("\n");
    sb.append("    qId: ").append(toIndentedString(qId)).append("\n");
    sb.append("    questionnaireId: ").append(toIndentedString(questionnaireId)).append("\n");
    sb.append("    qType: ").append(toIndentedString(qType)).append("\n");
    sb.append("    selectId: ").append(toIndentedString(selectId)).append("\n");
    sb.append("    userInput: ").append(toIndentedString(userInput)).append("\n");
    sb.append("    joinUserId: ").append(toIndentedString(joinUserId)).append("\n");
    sb.append("    createTime: ").append(toIndentedString(createTime)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Null prints as "null". Otherwise line breaks get four extra spaces so multi-line values stay
    // indented under their key.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
