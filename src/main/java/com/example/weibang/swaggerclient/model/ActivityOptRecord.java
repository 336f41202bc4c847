/*
 * Gson-mapped record of one operation on an activity: record, activity and joining-user ids, a
 * creation time, an operation key and its content. Every field has a setter and a chaining method
 * that returns this, and equals, hashCode and toString all cover the same six fields in the same
 * order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * ActivityOptRecord
 */
public class ActivityOptRecord implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("recordId")
  private String recordId = "";

  @SerializedName("activityId")
  private String activityId = "";

  @SerializedName("joinUserId")
  private String joinUserId = "";

  @SerializedName("createTime")
  private Integer createTime = 0;

  @SerializedName("optKey")
  private String optKey = "";

  @SerializedName("optContent")
  private String optContent = "";

  public ActivityOptRecord activityId(String activityId) {
    this.activityId = activityId;
    return this;
  }

  public String getActivityId() {
    return activityId;
  }

  /**
   * Chaining setters let a record be built in one expression, e.g. new
   * ActivityOptRecord().recordId("r1").optKey("k").createTime(10).
   */
  public ActivityOptRecord createTime(Integer createTime) {
    this.createTime = createTime;
    return this;
  }

  public Integer getCreateTime() {
    return createTime;
  }

  public String getJoinUserId() {
    return joinUserId;
  }

  public String getOptContent() {
    return optContent;
  }

  public String getOptKey() {
    return optKey;
  }

  public String getRecordId() {
    return recordId;
  }

  public ActivityOptRecord joinUserId(String joinUserId) {
    this.joinUserId = joinUserId;
    return this;
  }

  public ActivityOptRecord optContent(String optContent) {
    this.optContent = optContent;
    return this;
  }

  public ActivityOptRecord optKey(String optKey) {
    this.optKey = optKey;
    return this;
  }

  public ActivityOptRecord recordId(String recordId) {
    this.recordId = recordId;
    return this;
  }

  public void setActivityId(String activityId) {
    this.activityId = activityId;
  }


  public void setCreateTime(Integer createTime) {
    this.createTime = createTime;
  }


  public void setJoinUserId(String joinUserId) {
    this.joinUserId = joinUserId;
  }


  public void setOptContent(String optContent) {
    this.optContent = optContent;
  }


  public void setOptKey(String optKey) {
    this.optKey = optKey;
  }


  public void setRecordId(String recordId) {
    this.recordId = recordId;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ActivityOptRecord activityOptRecord = (ActivityOptRecord) o;
    // Compares all six fields with Objects.equals, so a null on both sides matches; these fields
    // must stay in step with hashCode below so equal records hash alike.
    return Objects.equals(this.recordId, activityOptRecord.recordId) &&
            Objects.equals(this.activityId, activityOptRecord.activityId) &&
            Objects.equals(this.joinUserId, activityOptRecord.joinUserId) &&
            Objects.equals(this.createTime, activityOptRecord.createTime) &&
            Objects.equals(this.optKey, activityOptRecord.optKey) &&
            Objects.equals(this.optContent, activityOptRecord.optContent);
  }

  @Override
  public int hashCode() {
    // Objects.hash over the same six fields used by equals; adding a field to one without the
    // other breaks HashMap and HashSet lookups.
    return Objects.hash(recordId, activityId, joinUserId, createTime, optKey, optContent);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ActivityOptRecord {\n");
    sb.append("    recordId: ").append(toIndentedString(recordId)).append("\n");
    sb.append("    activityId: ").append(toIndentedString(activityId)).append("\n");
    sb.append("    joinUserId: ").append(toIndentedString(joinUserId)).append("\n");
    sb.append("    createTime: ").append(toIndentedString(createTime)).append("\n");
    sb.append("    optKey: ").append(toIndentedString(optKey)).append("\n");
    sb.append("    optContent: ").append(toIndentedString(optContent)).append("\n");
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
    // Indents each following line by four spaces, e.g. "a\nb" becomes "a\n    b"; single-line
    // values come back unchanged.
    return o.toString().replace("\n", "\n    ");
  }

}
