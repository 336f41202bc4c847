/*
 * Holds one notification entry, a Long sendTime and a String sendContent, as a Gson-mapped
 * Serializable bean that ActivitySignUser collects in its notifyContents list. Fields default to
 * 0L and empty text; fluent methods and setters both assign them, and equals, hashCode and
 * toString cover both fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ActivitySignUserNotifyContentItem implements Serializable {
	private static final long serialVersionUID = 1L;
	
	@SerializedName("sendTime")
	private Long sendTime = 0L;
	
	@SerializedName("sendContent")
	private String sendContent = "";
	
	
	/**
	 * Returns this so calls chain, e.g. new
	 * ActivitySignUserNotifyContentItem().sendTime(5L).sendContent("hi").
	 */
	public ActivitySignUserNotifyContentItem sendTime(Long sendTime) {
		this.sendTime = sendTime;
		return this;
	}
	
	/**
	 *   @return sendTime
	 **/
	
	public Long getSendTime() {
		return sendTime;
	}
	public void setSendTime(Long sendTime) {
		this.sendTime = sendTime;
	}
	
	public ActivitySignUserNotifyContentItem sendContent(String sendContent) {
		this.sendContent = sendContent;
		return this;
	}
	
	/**
	 *   @return sendContent
	 **/
	
	public String getSendContent() {
		return sendContent;
	}
	public void setSendContent(String sendContent) {
		this.sendContent = sendContent;
	}
	
	/**
	 * Two items are equal only when both fields match and their runtime classes are identical;
	 * ActivitySignUser.equals compares notifyContents lists element by element, so this method
	 * decides whether two sign-up records with notifications match.
	 */
	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		ActivitySignUserNotifyContentItem activitySignUserNotifyContentItem = (ActivitySignUserNotifyContentItem) o;
		return Objects.equals(this.sendTime, activitySignUserNotifyContentItem.sendTime) &&
				Objects.equals(this.sendContent, activitySignUserNotifyContentItem.sendContent);
	}
	
	@Override
	public int hashCode() {
		return Objects.hash(sendTime, sendContent);
	}
	
	
	@Override
	public java.lang.String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class ActivitySignUserNotifyContentItem {\n");
		
		sb.append("    sendTime: ").append(toIndentedString(sendTime)).append("\n");
		sb.append("    sendContent: ").append(toIndentedString(sendContent)).append("\n");
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Convert the given object to string with each line indented by 4 spaces (except the first line).
	 */
	private String toIndentedString(java.lang.Object o) {
		if (o == null) {
			return "null";
		}
		return o.toString().replace("\n", "\n    ");
	}
}
