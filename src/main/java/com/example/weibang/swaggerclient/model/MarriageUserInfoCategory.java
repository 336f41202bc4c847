/*
 * Groups a list of MarriageUserAttribute entries under a name and a defaultText, decoded by Gson
 * from the keys name, defaultText and attributes. The list starts null and is created only on the
 * first addAttributesItem call. getAttributes can therefore return null for a category with no
 * items. equals, hashCode and toString include the list, which is compared element by element.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MarriageUserInfoCategory   implements Serializable{
  private static final long serialVersionUID = 1L;
  @SerializedName("name") private String name = "";
  @SerializedName("defaultText") private String defaultText = "";
  /**
   * A null list and an empty list are not equal under equals. A category given attributes(new
   * ArrayList<>()) therefore differs from a freshly constructed one.
   */
  @SerializedName("attributes") private List<MarriageUserAttribute> attributes = null;

  public MarriageUserInfoCategory() {
  }

  private String toIndentedString(Object o) {
    return o == null ? "null" : o.toString().replace("\n", "\n    ");
  }

  /**
   * Creates an ArrayList on first use and then appends to it. After attributes(list), this appends
   * into the caller's own list object, so that list must support add.
   */
  public MarriageUserInfoCategory addAttributesItem(MarriageUserAttribute attributesItem) {
    if(this.attributes == null) {
      this.attributes = new ArrayList<>();
    }

    this.attributes.add(attributesItem);
    return this;
  }

  public MarriageUserInfoCategory attributes(List<MarriageUserAttribute> attributes) {
    this.attributes = attributes;
    return this;
  }

  public List<MarriageUserAttribute> getAttributes() {
    return this.attributes;
  }

  public String getDefaultText() {
    return this.defaultText;
  }

  public String getName() {
    return this.name;
  }

  public MarriageUserInfoCategory defaultText(String defaultText) {
    this.defaultText = defaultText;
    return this;
  }

  public MarriageUserInfoCategory name(String name) {
    this.name = name;
    return this;
  }

  public void setAttributes(List<MarriageUserAttribute> attributes) {
    this.attributes = attributes;
  }

  public void setDefaultText(String defaultText) {
    this.defaultText = defaultText;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String toString() {
    // Passing the list through toIndentedString indents the multi-line toString output of each
    // attribute one level deeper.
    return "class MarriageUserInfoCategory {\n" + "    name: " + this.toIndentedString(this.name) + "\n" + "    defaultText: " + this.toIndentedString(this.defaultText) + "\n" + "    attributes: " + this.toIndentedString(this.attributes) + "\n" + "}";
  }

  public boolean equals(Object o) {
    if(this == o) {
      return true;
    } else if(o != null && this.getClass() == o.getClass()) {
      MarriageUserInfoCategory marriageUserInfoCategory = (MarriageUserInfoCategory)o;
      return Objects.equals(this.name, marriageUserInfoCategory.name) && Objects.equals(this.defaultText, marriageUserInfoCategory.defaultText) && Objects.equals(this.attributes, marriageUserInfoCategory.attributes);
    } else {
      return false;
    }
  }

  public int hashCode() {
    return Objects.hash(new Object[]{this.name, this.defaultText, this.attributes});
  }
}
