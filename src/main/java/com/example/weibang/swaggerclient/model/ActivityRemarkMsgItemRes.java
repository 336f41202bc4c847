/*
 * Gson-mapped item describing one remark on an activity: its id, the activity id, the remark time,
 * the remarking user's id and display name, and the text. Values move in through setters or
 * chaining methods that return this and out through getters, while equals, hashCode and toString
 * all use the six fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * ActivityRemarkMsgItemRes
 */
public class ActivityRemarkMsgItemRes implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("remarkId")
  private String remarkId = "";

  @SerializedName("activityId")
  private String activityId = "";

  @SerializedName("remarkTime")
  private Long remarkTime = null;

  @SerializedName("remarkUserId")
  private String remarkUserId = "";

  /**
   * The JSON key is spelled reamrkUserDisplayName, matching the field; changing the annotation
   * value would stop Gson from reading that key.
   */
  @SerializedName("reamrkUserDisplayName")
  private String reamrkUserDisplayName = "";

  @SerializedName("remarkContent")
  private String remarkContent = "";

  public ActivityRemarkMsgItemRes activityId(String activityId) {
    this.activityId = activityId;
    return this;
  }

  public String getActivityId() {
    return activityId;
  }

  public String getReamrkUserDisplayName() {
    return reamrkUserDisplayName;
  }

  public String getRemarkContent() {
    return remarkContent;
  }

  public String getRemarkId() {
    return remarkId;
  }

  public Long getRemarkTime() {
    return remarkTime;
  }

  public String getRemarkUserId() {
    return remarkUserId;
  }

  /**
   * Keeps the same spelling as the field and JSON key, so callers must use reamrkUserDisplayName
   * here and in the getter and setter.
   */
  public ActivityRemarkMsgItemRes reamrkUserDisplayName(String reamrkUserDisplayName) {
    this.reamrkUserDisplayName = reamrkUserDisplayName;
    return this;
  }

  public ActivityRemarkMsgItemRes remarkContent(String remarkContent) {
    this.remarkContent = remarkContent;
    return this;
  }

  public ActivityRemarkMsgItemRes remarkId(String remarkId) {
    this.remarkId = remarkId;
    return this;
  }

  /**
   * Returns this, e.g. new ActivityRemarkMsgItemRes().remarkId("m1").remarkTime(1L) sets both
   * fields and yields the same object.
   */
  public ActivityRemarkMsgItemRes remarkTime(Long remarkTime) {
    this.remarkTime = remarkTime;
    return this;
  }

  public ActivityRemarkMsgItemRes remarkUserId(String remarkUserId) {
    this.remarkUserId = remarkUserId;
    return this;
  }

  public void setActivityId(String activityId) {
    this.activityId = activityId;
  }


  public void setReamrkUserDisplayName(String reamrkUserDisplayName) {
    this.reamrkUserDisplayName = reamrkUserDisplayName;
  }


  public void setRemarkContent(String remarkContent) {
    this.remarkContent = remarkContent;
  }


  public void setRemarkId(String remarkId) {
    this.remarkId = remarkId;
  }


  public void setRemarkTime(Long remarkTime) {
    this.remarkTime = remarkTime;
  }


  public void setRemarkUserId(String remarkUserId) {
    this.remarkUserId = remarkUserId;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Rejects null and any object whose runtime class differs, subclasses included, before the
    // cast below.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ActivityRemarkMsgItemRes activityRemarkMsgItemRes = (ActivityRemarkMsgItemRes) o;
    return Objects.equals(this.remarkId, activityRemarkMsgItemRes.remarkId) &&
            Objects.equals(this.activityId, activityRemarkMsgItemRes.activityId) &&
            Objects.equals(this.remarkTime, activityRemarkMsgItemRes.remarkTime) &&
            Objects.equals(this.remarkUserId, activityRemarkMsgItemRes.remarkUserId) &&
            Objects.equals(this.reamrkUserDisplayName, activityRemarkMsgItemRes.reamrkUserDisplayName) &&
            Objects.equals(this.remarkContent, activityRemarkMsgItemRes.remarkContent);
  }

  @Override
  public int hashCode() {
    // Hashes the six fields that equals compares, so instances that are equal also produce equal
    // hash codes.
    return Objects.hash(remarkId, activityId, remarkTime, remarkUserId, reamrkUserDisplayName, remarkContent);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ActivityRemarkMsgItemRes {\n");
    sb.append("    remarkId: ").append(toIndentedString(remarkId)).append("\n");
    sb.append("    activityId: ").append(toIndentedString(activityId)).append("\n");
    // A null remarkTime prints as "null" through toIndentedString instead of throwing.
    sb.append("    remarkTime: ").append(toIndentedString(remarkTime)).append("\n");
    sb.append("    remarkUserId: ").append(toIndentedString(remarkUserId)).append("\n");
    sb.append("    reamrkUserDisplayName: ").append(toIndentedString(reamrkUserDisplayName)).append("\n");
    sb.append("    remarkContent: ").append(toIndentedString(remarkContent)).append("\n");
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
    // Adds four spaces after each newline so multi-line text, such as remark content with line
    // breaks, stays indented under its label.
    return o.toString().replace("\n", "\n    ");
  }

}
