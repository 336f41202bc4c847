/*
 * Carries three strings that Gson maps to JSON. Each value can be reached through a getter, a void
 * setter and a chainable fluent setter, and all three write to the same field. equals, hashCode
 * and toString each cover the three fields in the same order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ShareActivitysaveActivityActivityContent implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("markdownId")
  private String markdownId = "";

  /**
   * The annotation ties the JSON key HTMLContent to the differently cased field htMLContent. The
   * wire name comes only from the annotation, so the Java field can be renamed without changing
   * the JSON.
   */
  @SerializedName("HTMLContent")
  private String htMLContent = "";

  /**
   * Gson matches keys case-sensitively, so only the capitalized key MarkDownContent fills this
   * field. A key spelled markDownContent would be ignored, and the field would keep "".
   */
  @SerializedName("MarkDownContent")
  private String markDownContent = "";

  /**
   * Get htMLContent
   * @return htMLContent
  **/
  public String getHtMLContent() {
    return htMLContent;
  }

  /**
   * Get markDownContent
   * @return markDownContent
  **/
  public String getMarkDownContent() {
    return markDownContent;
  }

  /**
   * Get markdownId
   * @return markdownId
  **/
  public String getMarkdownId() {
    return markdownId;
  }

  /**
   * Returns this so that the three fluent setters chain, e.g. new
   * ShareActivitysaveActivityActivityContent().markdownId("m").htMLContent("h").
   */
  public ShareActivitysaveActivityActivityContent htMLContent(String htMLContent) {
    this.htMLContent = htMLContent;
    return this;
  }

  public ShareActivitysaveActivityActivityContent markDownContent(String markDownContent) {
    this.markDownContent = markDownContent;
    return this;
  }

  public ShareActivitysaveActivityActivityContent markdownId(String markdownId) {
    this.markdownId = markdownId;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Requires an exact class match, so a subclass instance is never equal to this class.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ShareActivitysaveActivityActivityContent shareActivitysaveActivityActivityContent = (ShareActivitysaveActivityActivityContent) o;
    return Objects.equals(this.markdownId, shareActivitysaveActivityActivityContent.markdownId) &&
        Objects.equals(this.htMLContent, shareActivitysaveActivityActivityContent.htMLContent) &&
        Objects.equals(this.markDownContent, shareActivitysaveActivityActivityContent.markDownContent);
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, so equal objects hash alike.
    return Objects.hash(markdownId, htMLContent, markDownContent);
  }

  /**
   * Set htMLContent
   * @param htMLContent
  **/
  public void setHtMLContent(String htMLContent) {
    this.htMLContent = htMLContent;
  }

  /**
   * Set markDownContent
   * @param markDownContent
  **/
  public void setMarkDownContent(String markDownContent) {
    this.markDownContent = markDownContent;
  }

  /**
   * Set markdownId
   * @param markdownId
  **/
  public void setMarkdownId(String markdownId) {
    this.markdownId = markdownId;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ShareActivitysaveActivityActivityContent {\n");
    
    sb.append("    markdownId: ").append(toIndentedString(markdownId)).append("\n");
    sb.append("    htMLContent: ").append(toIndentedString(htMLContent)).append("\n");
    sb.append("    markDownContent: ").append(toIndentedString(markDownContent)).append("\n");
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
    // Indents each continuation line by four spaces, so "x\ny" becomes "x\n    y"; a null value
    // has already returned "null" above.
    return o.toString().replace("\n", "\n    ");
  }
}
