/*
 * Holds a vote's title and its body in HTML and in Markdown form as a Gson-mapped, Serializable
 * value. All three fields start as empty strings and are written through chaining methods or
 * setters. equals, hashCode and toString each cover all three fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 投票内容
 */
public class ShareVotePicAndText implements Serializable{

	private static final long serialVersionUID = 1L;

	@SerializedName("title")
	private String title = "";				// 投票标题
	
	/**
	 * The key is "htmlContent" in lower camel case, unlike the questionnaire content's
	 * "HTMLContent"; the two payloads do not share key spelling.
	 */
	@SerializedName("htmlContent")
	private String htmlContent = "";		// 投票内容
	
	/**
	 * The key "markDownContent" matches the field name exactly; a JSON document keyed differently
	 * leaves this field at "".
	 */
	@SerializedName("markDownContent") 
	private String markDownContent = "";
	
	/**
	 * Returns this so the title and bodies can be set in one chained expression.
	 */
	public ShareVotePicAndText title(String title) {
		this.title = title;
		return this;
	}

	/**
	 * 投票标题
	 * @return title
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public ShareVotePicAndText htmlContent(String htmlContent) {
		this.htmlContent = htmlContent;
		return this;
	}

	/**
	 * 投票内容
	 * @return htmlContent
	 */
	public String getHtmlContent() {
		return htmlContent;
	}

	public void setHtmlContent(String htmlContent) {
		this.htmlContent = htmlContent;
	}
	
	public ShareVotePicAndText markDownContent(String markDownContent) {
		this.markDownContent = markDownContent;
		return this;
	}

	/**
	 * 投票Markdown编码
	 * @return markDownContent
	 */
	public String getMarkDownContent() {
		return markDownContent;
	}

	public void setMarkDownContent(String markDownContent) {
		this.markDownContent = markDownContent;
	}
	
	/**
	 * HTML or Markdown bodies often contain newlines; each one is followed by four spaces so the
	 * body stays indented under its label.
	 */
	private String toIndentedString(Object o) {
		if (o == null) {
			return "null";
		}
		return o.toString().replace("\n", "\n    ");
	}
	
	@Override
	public int hashCode() {
		// Built from the same fields as equals, so equal votes hash alike.
		return Objects.hash(title, htmlContent, markDownContent);
	}
	
	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// Returns false for null or for any object whose runtime class is not exactly this one.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		ShareVotePicAndText shareVotePicAndText = (ShareVotePicAndText) o;
		return Objects.equals(this.title, shareVotePicAndText.title) &&
		Objects.equals(this.htmlContent, shareVotePicAndText.htmlContent) &&
		Objects.equals(this.markDownContent, shareVotePicAndText.markDownContent);
	}
	
	/**
	 * Gson calls this no-argument constructor, so missing keys keep the "" defaults.
	 */
	public ShareVotePicAndText() {}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("class ShareVotePicAndText {\n");
		sb.append("    title: ").append(toIndentedString(title)).append("\n");
		sb.append("    htmlContent: ").append(toIndentedString(htmlContent)).append("\n");
		sb.append("    markDownContent: ").append(toIndentedString(markDownContent)).append("\n");
		sb.append("}");
		return sb.toString();
	}

}
