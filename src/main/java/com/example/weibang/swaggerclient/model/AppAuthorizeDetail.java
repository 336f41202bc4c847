/*
 * Holds one set of descriptive values as mutable fields that Gson maps to and from JSON by the
 * @SerializedName keys, each with a getter, a void setter and a fluent setter returning this.
 * Every field starts non-null, as an empty string or 0L, so a fresh instance prints no "null"
 * unless a setter or JSON stores one. equals, hashCode and toString read the same eight fields, so
 * a new field must be added to all three. Nothing here combines authorizeTime with
 * effectiveTimeLength; any end time is left to callers.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * AppAuthorizeDetail
 */
public class AppAuthorizeDetail implements Serializable {
	/**
	 * Fixed stream version, so streams from other builds of this class stay readable while it is
	 * 1L; Java deserialization skips the initializers below, so the empty and zero defaults come
	 * only from the stream.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty string like the other text fields, so two fresh instances are equal and
	 * hash alike, while one whose name was set to null is not equal to them.
	 */
	@SerializedName("name")
  private String name = "";

  @SerializedName("clientId")
  private String clientId = "";

  @SerializedName("iconUrl")
  private String iconUrl = "";

  /**
   * Starts at 0L rather than null; a JSON body without this key leaves 0, so 0 cannot be told
   * apart from an explicit zero.
   */
  @SerializedName("authorizeTime")
  private Long authorizeTime = 0L;

  /**
   * Also 0L by default and stored as given; no unit or range is checked, and negative values are
   * accepted.
   */
  @SerializedName("effectiveTimeLength")
  private Long effectiveTimeLength = 0L;

  @SerializedName("authorizeListItemDesc")
  private String authorizeListItemDesc = "";

  @SerializedName("authorizeDetailDesc")
  private String authorizeDetailDesc = "";

  @SerializedName("authorizeContent")
  private String authorizeContent = "";

  /**
   * Returns this so values chain, e.g. new AppAuthorizeDetail().name("n").clientId("c") sets two
   * fields in one expression.
   */
  public AppAuthorizeDetail name(String name) {
    this.name = name;
    return this;
  }

   /**
   * 应用名称
   * @return name
  **/
  public String getName() {
    return name;
  }

  /**
   * Same effect as name(String) but returns nothing; passing null replaces the empty default and
   * changes toString to print null.
   */
  public void setName(String name) {
    this.name = name;
  }

  public AppAuthorizeDetail clientId(String clientId) {
    this.clientId = clientId;
    return this;
  }

   /**
   * 应用ID
   * @return clientId
  **/
  public String getClientId() {
    return clientId;
  }

  public void setClientId(String clientId) {
    this.clientId = clientId;
  }

  public AppAuthorizeDetail iconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
    return this;
  }

   /**
   * 应用图标url
   * @return iconUrl
  **/
  public String getIconUrl() {
    return iconUrl;
  }

  public void setIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
  }

  public AppAuthorizeDetail authorizeTime(Long authorizeTime) {
    this.authorizeTime = authorizeTime;
    return this;
  }

   /**
   * 授权时间
   * @return authorizeTime
  **/
  public Long getAuthorizeTime() {
    return authorizeTime;
  }

  public void setAuthorizeTime(Long authorizeTime) {
    this.authorizeTime = authorizeTime;
  }

  public AppAuthorizeDetail effectiveTimeLength(Long effectiveTimeLength) {
    this.effectiveTimeLength = effectiveTimeLength;
    return this;
  }

   /**
   * 有效时长
   * @return effectiveTimeLength
  **/
  public Long getEffectiveTimeLength() {
    return effectiveTimeLength;
  }

  public void setEffectiveTimeLength(Long effectiveTimeLength) {
    this.effectiveTimeLength = effectiveTimeLength;
  }

  public AppAuthorizeDetail authorizeListItemDesc(String authorizeListItemDesc) {
    this.authorizeListItemDesc = authorizeListItemDesc;
    return this;
  }

   /**
   * 授权对象列表项描述
   * @return authorizeListItemDesc
  **/
  public String getAuthorizeListItemDesc() {
    return authorizeListItemDesc;
  }

  public void setAuthorizeListItemDesc(String authorizeListItemDesc) {
    this.authorizeListItemDesc = authorizeListItemDesc;
  }

  public AppAuthorizeDetail authorizeDetailDesc(String authorizeDetailDesc) {
    this.authorizeDetailDesc = authorizeDetailDesc;
    return this;
  }

   /**
   * 授权对象详情描述
   * @return authorizeDetailDesc
  **/
  public String getAuthorizeDetailDesc() {
    return authorizeDetailDesc;
  }

  public void setAuthorizeDetailDesc(String authorizeDetailDesc) {
    this.authorizeDetailDesc = authorizeDetailDesc;
  }

  public AppAuthorizeDetail authorizeContent(String authorizeContent) {
    this.authorizeContent = authorizeContent;
    return this;
  }

   /**
   * 授权内容
   * @return authorizeContent
  **/
  public String getAuthorizeContent() {
    return authorizeContent;
  }

  public void setAuthorizeContent(String authorizeContent) {
    this.authorizeContent = authorizeContent;
  }


  /**
   * getClass() equality means a subclass instance never equals a base instance; the eight field
   * checks then stop at the first mismatch.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AppAuthorizeDetail appAuthorizeDetail = (AppAuthorizeDetail) o;
    return Objects.equals(this.name, appAuthorizeDetail.name) &&
        Objects.equals(this.clientId, appAuthorizeDetail.clientId) &&
        Objects.equals(this.iconUrl, appAuthorizeDetail.iconUrl) &&
        Objects.equals(this.authorizeTime, appAuthorizeDetail.authorizeTime) &&
        Objects.equals(this.effectiveTimeLength, appAuthorizeDetail.effectiveTimeLength) &&
        Objects.equals(this.authorizeListItemDesc, appAuthorizeDetail.authorizeListItemDesc) &&
        Objects.equals(this.authorizeDetailDesc, appAuthorizeDetail.authorizeDetailDesc) &&
        Objects.equals(this.authorizeContent, appAuthorizeDetail.authorizeContent);
  }

  /**
   * Uses the same eight fields as equals, so equal instances always give equal hashes.
   */
  @Override
  public int hashCode() {
    return Objects.hash(name, clientId, iconUrl, authorizeTime, effectiveTimeLength, authorizeListItemDesc, authorizeDetailDesc, authorizeContent);
  }


  /**
   * Prints one labelled line per field in declaration order; for a fresh instance the first line
   * is "    name: " with nothing after it and the fourth is "    authorizeTime: 0".
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AppAuthorizeDetail {\n");
    
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    clientId: ").append(toIndentedString(clientId)).append("\n");
    sb.append("    iconUrl: ").append(toIndentedString(iconUrl)).append("\n");
    sb.append("    authorizeTime: ").append(toIndentedString(authorizeTime)).append("\n");
    sb.append("    effectiveTimeLength: ").append(toIndentedString(effectiveTimeLength)).append("\n");
    sb.append("    authorizeListItemDesc: ").append(toIndentedString(authorizeListItemDesc)).append("\n");
    sb.append("    authorizeDetailDesc: ").append(toIndentedString(authorizeDetailDesc)).append("\n");
    sb.append("    authorizeContent: ").append(toIndentedString(authorizeContent)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Returns the text "null" because calling toString on a null reference would throw.
    if (o == null) {
      return "null";
    }
    // Example: "p\nq" becomes "p\n    q", so a multi-line description stays indented under its
    // label.
    return o.toString().replace("\n", "\n    ");
  }

}
