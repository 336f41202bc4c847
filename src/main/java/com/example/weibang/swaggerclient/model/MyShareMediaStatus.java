/*
 * Records an Integer isCollected value for one myUid and one shareMediaId, mapped by Gson to JSON
 * keys of the same names. Defaults are empty strings and 0, and they stay in place when the JSON
 * omits a key. Each field has a getter, a void setter and a chainable setter returning this.
 * equals, hashCode and toString cover all three fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class MyShareMediaStatus   implements Serializable{
  private static final long serialVersionUID = 1L;
  @SerializedName("myUid") private String myUid = "";
  @SerializedName("shareMediaId") private String shareMediaId = "";
  /**
   * This is a boxed Integer rather than a boolean, so any integer value or null can be stored.
   * equals compares it by numeric value through Objects.equals.
   */
  @SerializedName("isCollected") private Integer isCollected = 0;

  public MyShareMediaStatus() {
  }

  /**
   * Indents each line after the first by four spaces so nested text lines up in toString. Null
   * becomes the text "null".
   */
  private String toIndentedString(Object o) {
    return o == null ? "null" : o.toString().replace("\n", "\n    ");
  }

  public MyShareMediaStatus isCollected(Integer isCollected) {
    this.isCollected = isCollected;
    return this;
  }

  public MyShareMediaStatus myUid(String myUid) {
    this.myUid = myUid;
    return this;
  }

  public Integer getIsCollected() {
    return this.isCollected;
  }

  public String getMyUid() {
    return this.myUid;
  }

  public String getShareMediaId() {
    return this.shareMediaId;
  }

  public void setIsCollected(Integer isCollected) {
    this.isCollected = isCollected;
  }

  public void setMyUid(String myUid) {
    this.myUid = myUid;
  }

  public void setShareMediaId(String shareMediaId) {
    this.shareMediaId = shareMediaId;
  }

  public MyShareMediaStatus shareMediaId(String shareMediaId) {
    this.shareMediaId = shareMediaId;
    return this;
  }

  public String toString() {
    return  "class MyShareMediaStatus {\n" + "    myUid: " + this.toIndentedString(this.myUid) + "\n" + "    shareMediaId: " + this.toIndentedString(this.shareMediaId) + "\n" + "    isCollected: " + this.toIndentedString(this.isCollected) + "\n" + "}";
  }

  public boolean equals(Object o) {
    if(this == o) {
      return true;
    } else if(o != null && this.getClass() == o.getClass()) {
      MyShareMediaStatus myShareMediaStatus = (MyShareMediaStatus)o;
      return Objects.equals(this.myUid, myShareMediaStatus.myUid) && Objects.equals(this.shareMediaId, myShareMediaStatus.shareMediaId) && Objects.equals(this.isCollected, myShareMediaStatus.isCollected);
    } else {
      return false;
    }
  }

  public int hashCode() {
    return Objects.hash(new Object[]{this.myUid, this.shareMediaId, this.isCollected});
  }
}
