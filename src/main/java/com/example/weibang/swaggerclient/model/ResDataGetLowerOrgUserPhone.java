/*
 * Holds one record of a phone-number lookup as five string fields. Each field is bound by
 * @SerializedName to the JSON key of the same name and starts as an empty string. Fields can be
 * set with plain setters or with fluent methods that return this, and read back with getters.
 * equals, hashCode and toString all cover the same five fields, so two records with equal values
 * compare equal, hash alike and print alike.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 指定用户能查询到的下级组织中用户的手机号码
 */
public class ResDataGetLowerOrgUserPhone implements  Serializable {
  private static final long serialVersionUID = 1L;
  
  /**
   * The empty-string defaults mean a freshly built record has no null fields, but every setter
   * accepts null; toString then prints the word null, and equals still works through
   * Objects.equals.
   */
  @SerializedName("fromUid")
  private String fromUid = "";
  @SerializedName("enterOrgId")
  private String enterOrgId = "";
  @SerializedName("lowerOrgId")
  private String lowerOrgId = "";
  @SerializedName("toUid")
  private String toUid = "";
  @SerializedName("toPhone")
  private String toPhone = "";

  /**
   * Assigns and returns this, so calls chain: new
   * ResDataGetLowerOrgUserPhone().fromUid(a).toUid(b) sets two fields in one expression and leaves
   * the other three empty.
   */
  public ResDataGetLowerOrgUserPhone fromUid(String fromUid) {
    this.fromUid = fromUid;
    return this;
  }

  public String getFromUid() {
    return fromUid;
  }

  public void setFromUid(String fromUid) {
    this.fromUid = fromUid;
  }

  public ResDataGetLowerOrgUserPhone enterOrgId(String enterOrgId) {
    this.enterOrgId = enterOrgId;
    return this;
  }

  public String getEnterOrgId() {
    return enterOrgId;
  }

  public void setEnterOrgId(String enterOrgId) {
    this.enterOrgId = enterOrgId;
  }

  public ResDataGetLowerOrgUserPhone lowerOrgId(String lowerOrgId) {
    this.lowerOrgId = lowerOrgId;
    return this;
  }

  public String getLowerOrgId() {
    return lowerOrgId;
  }

  public void setLowerOrgId(String lowerOrgId) {
    this.lowerOrgId = lowerOrgId;
  }

  public ResDataGetLowerOrgUserPhone toUid(String toUid) {
    this.toUid = toUid;
    return this;
  }

  public String getToUid() {
    return toUid;
  }

  public void setToUid(String toUid) {
    this.toUid = toUid;
  }

  public ResDataGetLowerOrgUserPhone toPhone(String toPhone) {
    this.toPhone = toPhone;
    return this;
  }

  public String getToPhone() {
    return toPhone;
  }

  public void setToPhone(String toPhone) {
    this.toPhone = toPhone;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResDataGetLowerOrgUserPhone resDataGetLowerOrgUserPhone = (ResDataGetLowerOrgUserPhone) o;
    // Objects.equals counts two nulls as equal, so records whose fields were both set to null
    // still match.
    return Objects.equals(this.fromUid, resDataGetLowerOrgUserPhone.fromUid) &&
        Objects.equals(this.enterOrgId, resDataGetLowerOrgUserPhone.enterOrgId) &&
        Objects.equals(this.lowerOrgId, resDataGetLowerOrgUserPhone.lowerOrgId) &&
        Objects.equals(this.toUid, resDataGetLowerOrgUserPhone.toUid) &&
        Objects.equals(this.toPhone, resDataGetLowerOrgUserPhone.toPhone);
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields that equals compares, so equal records give equal hash codes; a
    // null field adds 0 to the hash.
    return Objects.hash(fromUid, enterOrgId, lowerOrgId, toUid, toPhone);
  }


  @Override
  public String toString() {
    // Prints one field per line, each indented by four spaces, between a class header line and a
    // closing brace.
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetLowerOrgUserPhone {\n");
    
    sb.append("    fromUid: ").append(toIndentedString(fromUid)).append("\n");
    sb.append("    enterOrgId: ").append(toIndentedString(enterOrgId)).append("\n");
    sb.append("    lowerOrgId: ").append(toIndentedString(lowerOrgId)).append("\n");
    sb.append("    toUid: ").append(toIndentedString(toUid)).append("\n");
    sb.append("    toPhone: ").append(toIndentedString(toPhone)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null field prints as the text null instead of throwing; for example, "a\nb" becomes "a\n
    // b".
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
