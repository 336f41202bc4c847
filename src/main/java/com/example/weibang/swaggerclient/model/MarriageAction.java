/*
 * Holds one Gson-mapped record of an id, a nested ShareMediaInfo content and a Long pt. It has
 * chainable setters that return this, plus plain setters and getters over the same three fields.
 * Gson builds it through the no-arg constructor, so keys missing from the JSON keep the defaults:
 * an empty id, a null content and a pt of 0. equals, hashCode and toString all cover the same
 * three fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class MarriageAction implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("id")
  private String id = "";

  @SerializedName("content")
  private ShareMediaInfo content = null;

  @SerializedName("pt")
  private Long pt = 0L;

  public MarriageAction() {
  }

  /**
   * Pads each line break in a nested value's text by four spaces, so a multi-line child such as
   * content's own toString stays indented under its label. A null value prints as the text "null"
   * instead of throwing.
   */
  private String toIndentedString(Object o) {
    return o == null ? "null" : o.toString().replace("\n", "\n    ");
  }

  public MarriageAction content(ShareMediaInfo content) {
    this.content = content;
    return this;
  }

  public ShareMediaInfo getContent() {
    return this.content;
  }

  public String getId() {
    return this.id;
  }

  public Long getPt() {
    return this.pt;
  }

  public MarriageAction id(String id) {
    this.id = id;
    return this;
  }

  public MarriageAction pt(Long pt) {
    this.pt = pt;
    return this;
  }

  public void setContent(ShareMediaInfo content) {
    this.content = content;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setPt(Long pt) {
    this.pt = pt;
  }

  public String toString() {
    return  "class MarriageAction {\n" + "    id: " + this.toIndentedString(this.id) + "\n" + "    content: " + this.toIndentedString(this.content) + "\n" + "    pt: " + this.toIndentedString(this.pt) + "\n" + "}";
  }

  public boolean equals(Object o) {
    if(this == o) {
      return true;
    } else if(o != null && this.getClass() == o.getClass()) {
      MarriageAction marriageAction = (MarriageAction)o;
      return Objects.equals(this.id, marriageAction.id) && Objects.equals(this.content, marriageAction.content) && Objects.equals(this.pt, marriageAction.pt);
    } else {
      return false;
    }
  }

  public int hashCode() {
    return Objects.hash(new Object[]{this.id, this.content, this.pt});
  }
}
