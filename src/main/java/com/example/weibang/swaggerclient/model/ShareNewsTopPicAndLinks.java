/*
 * Holds a picture link and a text link as a Gson-mapped, Serializable value. Both fields start as
 * empty strings and can be written by chaining methods or by plain setters. equals, hashCode and
 * toString all read the same two fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 新闻样式1
 */
public class ShareNewsTopPicAndLinks implements Serializable {

	/**
	 * Fixing the serial version keeps Java-serialized instances readable after recompiling, as
	 * long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	@SerializedName("picUrl")
	private String picUrl = "";				// 图片链接地址
	
	@SerializedName("linkUrl")
	private String linkUrl = "";			// 文字链接地址
	
	/**
	 * Returns this so calls chain, e.g. new ShareNewsTopPicAndLinks().picUrl(a).linkUrl(b);
	 * setLinkUrl does the same write but returns nothing.
	 */
	public ShareNewsTopPicAndLinks linkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
		return this;
	}

	/**
	 * 文字链接地址
	 * @return linkUrl
	 */
	public String getLinkUrl() {
		return linkUrl;
	}

	/**
	 * 图片链接地址
	 * @return picUrl
	 */
	public String getPicUrl() {
		return picUrl;
	}
	
	/**
	 * A null value renders as "null", and every newline gets four spaces after it, so a multi-line
	 * value stays indented under its field in toString.
	 */
	private String toIndentedString(Object o) {
		if (o == null) {
			return "null";
		}
		return o.toString().replace("\n", "\n    ");
	}
	
	@Override
	public int hashCode() {
		// Hashes exactly the fields equals compares, so equal instances always hash alike.
		return Objects.hash(picUrl, linkUrl);
	}
	
	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// Comparing getClass rather than using instanceof means a subclass instance never equals a
		// base instance.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		ShareNewsTopPicAndLinks shareNewsTopPicAndLinks = (ShareNewsTopPicAndLinks) o;
		// Objects.equals treats two nulls as equal, so a field set to null through a setter
		// compares without throwing.
		return Objects.equals(this.picUrl, shareNewsTopPicAndLinks.picUrl) &&
		Objects.equals(this.linkUrl, shareNewsTopPicAndLinks.linkUrl);
	}
	
	public ShareNewsTopPicAndLinks picUrl(String picUrl) {
		this.picUrl = picUrl;
		return this;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class ShareNewsTopPicAndLinks {\n");
		sb.append("    picUrl: ").append(toIndentedString(picUrl)).append("\n");
		sb.append("    linkUrl: ").append(toIndentedString(linkUrl)).append("\n");
		sb.append("}");
		return sb.toString();
	}
}
