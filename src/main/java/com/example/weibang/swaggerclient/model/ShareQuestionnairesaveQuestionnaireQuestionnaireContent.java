/*
 * Carries one questionnaire's content as a Gson-mapped, Serializable value: a module id plus the
 * same body in HTML and in Markdown form. Each field starts as an empty string and is written by a
 * chaining method or a setter. equals, hashCode and toString all cover all three fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 问卷样式，问卷内容
 */
public class ShareQuestionnairesaveQuestionnaireQuestionnaireContent implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * The annotation, not the Java name, decides the JSON key; a missing key leaves the "" default
	 * in place.
	 */
	@SerializedName("markdownId")
	private String markdownId = "";
	
	/**
	 * The JSON key "HTMLContent" differs from the field name htMLContent, so renaming the field
	 * leaves the wire format alone, while editing the key breaks matching with existing JSON.
	 */
	@SerializedName("HTMLContent")
	private String htMLContent = "";
	
	/**
	 * The key is spelled "MarkDownContent" with a capital M, unlike the field, and it must match
	 * incoming JSON exactly.
	 */
	@SerializedName("MarkDownContent")
	private String markDownContent = "";

	/**
	 * Returns this so several fields can be set in one chained expression.
	 */
	public ShareQuestionnairesaveQuestionnaireQuestionnaireContent markdownId(String markdownId) {
		this.markdownId = markdownId;
		return this;
	}
	
   /**
   * 问卷模块ID
   * @return markdownId
  **/
	public String getMarkdownId() {
		return markdownId;
	}

	public void setMarkdownId(String markdownId) {
		this.markdownId = markdownId;
	} 
	
	public ShareQuestionnairesaveQuestionnaireQuestionnaireContent htMLContent(String htMLContent) {
		this.htMLContent = htMLContent;
		return this;
	}
	
   /**
   * HTML编码
   * @return htMLContent
  **/
	public String getHtMLContent() {
		return htMLContent;
	}

	public void setHtMLContent(String htMLContent) {
		this.htMLContent = htMLContent;
	} 
	
	public ShareQuestionnairesaveQuestionnaireQuestionnaireContent markDownContent(String markDownContent) {
		this.markDownContent = markDownContent;
		return this;
	}
	
   /**
   * Markdown编码
   * @return markDownContent
  **/
	public String getMarkDownContent() {
		return markDownContent;
	}

	public void setMarkDownContent(String markDownContent) {
		this.markDownContent = markDownContent;
	} 
	
	/**
	 * For example "a\nb" becomes "a\n    b", which keeps continuation lines aligned inside the
	 * toString block, and null prints as "null".
	 */
	private String toIndentedString(Object o) {
		if (o == null) {
			return "null";
		}
		return o.toString().replace("\n", "\n    ");
	}
	
	@Override
	public int hashCode() {
		// Uses the same three fields as equals, so equal instances share a hash code.
		return Objects.hash(markdownId, htMLContent, markDownContent);
	}
	
	@Override
	public boolean equals(java.lang.Object o) {
		if (this == o) {
			return true;
		}
		// Requiring the exact same runtime class keeps equals symmetric if a subclass is ever
		// made.
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		ShareQuestionnairesaveQuestionnaireQuestionnaireContent shareQuestionnairesaveQuestionnaireQuestionnaireContent = (ShareQuestionnairesaveQuestionnaireQuestionnaireContent) o;
		return Objects.equals(this.markdownId, shareQuestionnairesaveQuestionnaireQuestionnaireContent.markdownId) &&
		Objects.equals(this.htMLContent, shareQuestionnairesaveQuestionnaireQuestionnaireContent.htMLContent) &&
		Objects.equals(this.markDownContent, shareQuestionnairesaveQuestionnaireQuestionnaireContent.markDownContent);
	}
	
	/**
	 * With this no-argument constructor, Gson builds instances through it, so the field
	 * initializers run and absent keys stay "" rather than null.
	 */
	public ShareQuestionnairesaveQuestionnaireQuestionnaireContent() {}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// The output has one line per field, e.g. "    markdownId: " followed by the value,
		// enclosed in the class name and braces.
		sb.append("class ShareQuestionnairesaveQuestionnaireQuestionnaireContent {\n");
		sb.append("    markdownId: ").append(toIndentedString(markdownId)).append("\n");
		sb.append("    htMLContent: ").append(toIndentedString(htMLContent)).append("\n");
		sb.append("    markDownContent: ").append(toIndentedString(markDownContent)).append("\n");
		sb.append("}");
		return sb.toString();
	}
}
