/*
 * Holds one time and one text value as mutable fields that Gson maps by the keys sendTime and
 * sendContent, with getters, void setters and fluent setters that return this; equals, hashCode
 * and toString all use both fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * ActivitySignUserSmsContentItem
 */
public class ActivitySignUserSmsContentItem implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Starts at 0L, not null, so a fresh item prints "sendTime: 0" and a JSON body without the key
	 * keeps 0.
	 */
	@SerializedName("sendTime")
  private Long sendTime = 0L;

  /**
   * Starts as an empty string, so two fresh items are equal, while one whose content was set to
   * null is not.
   */
  @SerializedName("sendContent")
  private String sendContent = "";

  /**
   * Returns this, e.g. new ActivitySignUserSmsContentItem().sendTime(5L).sendContent("hi") sets
   * both fields at once.
   */
  public ActivitySignUserSmsContentItem sendTime(Long sendTime) {
    this.sendTime = sendTime;
    return this;
  }

   /**
   * 发送时间
   * @return sendTime
  **/
  public Long getSendTime() {
    return sendTime;
  }

  public void setSendTime(Long sendTime) {
    this.sendTime = sendTime;
  }

  public ActivitySignUserSmsContentItem sendContent(String sendContent) {
    this.sendContent = sendContent;
    return this;
  }

   /**
   * 发送内容
   * @return sendContent
  **/
  public String getSendContent() {
    return sendContent;
  }

  public void setSendContent(String sendContent) {
    this.sendContent = sendContent;
  }


  /**
   * getClass() equality means a subclass never equals this class; then both fields must match.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ActivitySignUserSmsContentItem activitySignUserSmsContentItem = (ActivitySignUserSmsContentItem) o;
    return Objects.equals(this.sendTime, activitySignUserSmsContentItem.sendTime) &&
        Objects.equals(this.sendContent, activitySignUserSmsContentItem.sendContent);
  }

  /**
   * Hashes the same two fields as equals, so equal items always hash alike.
   */
  @Override
  public int hashCode() {
    return Objects.hash(sendTime, sendContent);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ActivitySignUserSmsContentItem {\n");
    
    sb.append("    sendTime: ").append(toIndentedString(sendTime)).append("\n");
    sb.append("    sendContent: ").append(toIndentedString(sendContent)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
