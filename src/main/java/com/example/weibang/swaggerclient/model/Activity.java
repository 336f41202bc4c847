/*
 * Gson-mapped pair of nested models, a ShareActivity and an activity-content object, set either
 * through setters or through chaining methods that return this. equals, hashCode and toString each
 * delegate to the two nested objects, so their results follow whatever those types define.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * Activity
 */
public class Activity implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("shareActivity")
  private ShareActivity shareActivity = null;

  @SerializedName("activityContent")
  private ShareActivitysaveActivityActivityContent activityContent = null;

  public Activity activityContent(ShareActivitysaveActivityActivityContent activityContent) {
    this.activityContent = activityContent;
    return this;
  }

  public ShareActivitysaveActivityActivityContent getActivityContent() {
    return activityContent;
  }

  public ShareActivity getShareActivity() {
    return shareActivity;
  }

  public void setActivityContent(ShareActivitysaveActivityActivityContent activityContent) {
    this.activityContent = activityContent;
  }


  public void setShareActivity(ShareActivity shareActivity) {
    this.shareActivity = shareActivity;
  }

  public Activity shareActivity(ShareActivity shareActivity) {
    this.shareActivity = shareActivity;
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
    Activity activity = (Activity) o;
    // Objects.equals treats two null fields as equal, so two fresh instances compare equal.
    return Objects.equals(this.shareActivity, activity.shareActivity) &&
            Objects.equals(this.activityContent, activity.activityContent);
  }

  @Override
  public int hashCode() {
    return Objects.hash(shareActivity, activityContent);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Activity {\n");
    sb.append("    shareActivity: ").append(toIndentedString(shareActivity)).append("\n");
    sb.append("    activityContent: ").append(toIndentedString(activityContent)).append("\n");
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
    // Nested toString output can span several lines, so each newline gains four spaces and the
    // nested text sits under its field label, e.g. "x\ny" becomes "x\n    y".
    return o.toString().replace("\n", "\n    ");
  }

}
