/*
 * Carries a user profile payload for Gson: uid, nickname, Integer sex, age and status, company, a
 * personality sign, three URL strings, greeting text with unread and total counters, and a Long
 * time. Every field has a non-null default, so keys absent from the JSON read back as empty
 * strings or zero. Every field has a getter, a void setter and a chainable setter returning this.
 * Calls such as new MarriageUserDetail().uid(u).nickname(n) therefore build an instance in one
 * expression. equals, hashCode and toString each walk all fourteen fields in declaration order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class MarriageUserDetail  implements Serializable{
  private static final long serialVersionUID = 1L;
  @SerializedName("uid") private String uid = "";
  @SerializedName("nickname") private String nickname = "";
  /**
   * The Integer fields are boxed, so a setter can store null here. equals and hashCode cope with
   * that through Objects, but unboxing a null getter result into an int throws
   * NullPointerException.
   */
  @SerializedName("sex") private Integer sex = 0;
  @SerializedName("age") private Integer age = 0;
  @SerializedName("company") private String company = "";
  @SerializedName("personalitySign") private String personalitySign = "";
  /**
   * The three URL fields keep their wire names as written. Their accessors capitalise the first
   * letter, as in getOUrl, setMUrl and getBUrl.
   */
  @SerializedName("oUrl") private String oUrl = "";
  @SerializedName("mUrl") private String mUrl = "";
  @SerializedName("bUrl") private String bUrl = "";
  @SerializedName("sayHelloText") private String sayHelloText = "";
  /**
   * These are two independent counters. Nothing in this class keeps the unread count at or below
   * the total, so code using them cannot rely on that relation.
   */
  @SerializedName("sayHelloUnreadCount") private Integer sayHelloUnreadCount = 0;
  @SerializedName("sayHelloAllCount") private Integer sayHelloAllCount = 0;
  /**
   * The literal needs its L suffix: a plain 0 would box to Integer, which cannot be assigned to a
   * Long field.
   */
  @SerializedName("time") private Long time = 0L;
  @SerializedName("status") private Integer status = 0;

  public MarriageUserDetail() {
  }

  /**
   * Indents every line after the first by four spaces to align nested output under the field
   * labels. For example, the value "a\nb" prints as "a", then "    b" on the next line. Null
   * becomes "null".
   */
  private String toIndentedString(Object o) {
    return o == null ? "null" : o.toString().replace("\n", "\n    ");
  }

  public MarriageUserDetail age(Integer age) {
    this.age = age;
    return this;
  }

  public MarriageUserDetail bUrl(String bUrl) {
    this.bUrl = bUrl;
    return this;
  }

  public MarriageUserDetail company(String company) {
    this.company = company;
    return this;
  }

  public Integer getAge() {
    return this.age;
  }

  public String getBUrl() {
    return this.bUrl;
  }

  public String getCompany() {
    return this.company;
  }

  public String getMUrl() {
    return this.mUrl;
  }

  public String getNickname() {
    return this.nickname;
  }

  public String getOUrl() {
    return this.oUrl;
  }

  public String getPersonalitySign() {
    return this.personalitySign;
  }

  public Integer getSayHelloAllCount() {
    return this.sayHelloAllCount;
  }

  public String getSayHelloText() {
    return this.sayHelloText;
  }

  public Integer getSayHelloUnreadCount() {
    return this.sayHelloUnreadCount;
  }

  public Integer getSex() {
    return this.sex;
  }

  public Integer getStatus() {
    return this.status;
  }

  public Long getTime() {
    return this.time;
  }

  public String getUid() {
    return this.uid;
  }

  public MarriageUserDetail mUrl(String mUrl) {
    this.mUrl = mUrl;
    return this;
  }

  public MarriageUserDetail nickname(String nickname) {
    this.nickname = nickname;
    return this;
  }

  public MarriageUserDetail oUrl(String oUrl) {
    this.oUrl = oUrl;
    return this;
  }

  public MarriageUserDetail personalitySign(String personalitySign) {
    this.personalitySign = personalitySign;
    return this;
  }

  public MarriageUserDetail sayHelloAllCount(Integer sayHelloAllCount) {
    this.sayHelloAllCount = sayHelloAllCount;
    return this;
  }

  public MarriageUserDetail sayHelloText(String sayHelloText) {
    this.sayHelloText = sayHelloText;
    return this;
  }

  public MarriageUserDetail sayHelloUnreadCount(Integer sayHelloUnreadCount) {
    this.sayHelloUnreadCount = sayHelloUnreadCount;
    return this;
  }

  public void setAge(Integer age) {
    this.age = age;
  }

  public void setBUrl(String bUrl) {
    this.bUrl = bUrl;
  }

  public void setCompany(String company) {
    this.company = company;
  }

  public void setMUrl(String mUrl) {
    this.mUrl = mUrl;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }

  public void setOUrl(String oUrl) {
    this.oUrl = oUrl;
  }

  public void setPersonalitySign(String personalitySign) {
    this.personalitySign = personalitySign;
  }

  public void setSayHelloAllCount(Integer sayHelloAllCount) {
    this.sayHelloAllCount = sayHelloAllCount;
  }

  public void setSayHelloText(String sayHelloText) {
    this.sayHelloText = sayHelloText;
  }

  public void setSayHelloUnreadCount(Integer sayHelloUnreadCount) {
    this.sayHelloUnreadCount = sayHelloUnreadCount;
  }

  public void setSex(Integer sex) {
    this.sex = sex;
  }

  public void setStatus(Integer status) {
    this.status = status;
  }

  public void setTime(Long time) {
    this.time = time;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public MarriageUserDetail sex(Integer sex) {
    this.sex = sex;
    return this;
  }

  public MarriageUserDetail status(Integer status) {
    this.status = status;
    return this;
  }

  public MarriageUserDetail time(Long time) {
    this.time = time;
    return this;
  }

  public MarriageUserDetail uid(String uid) {
    this.uid = uid;
    return this;
  }

  /**
   * Emits one "label: value" line per field in declaration order. A null field prints as "null"
   * rather than throwing, and an empty-string default prints as nothing after the colon.
   */
  public String toString() {
    return  "class MarriageUserDetail {\n" + "    uid: " + this.toIndentedString(this.uid) + "\n" + "    nickname: " + this.toIndentedString(this.nickname) + "\n" + "    sex: " + this.toIndentedString(this.sex) + "\n" + "    age: " + this.toIndentedString(this.age) + "\n" + "    company: " + this.toIndentedString(this.company) + "\n" + "    personalitySign: " + this.toIndentedString(this.personalitySign) + "\n" + "    oUrl: " + this.toIndentedString(this.oUrl) + "\n" + "    mUrl: " + this.toIndentedString(this.mUrl) + "\n" + "    bUrl: " + this.toIndentedString(this.bUrl) + "\n" + "    sayHelloText: " + this.toIndentedString(this.sayHelloText) + "\n" + "    sayHelloUnreadCount: " + this.toIndentedString(this.sayHelloUnreadCount) + "\n" + "    sayHelloAllCount: " + this.toIndentedString(this.sayHelloAllCount) + "\n" + "    time: " + this.toIndentedString(this.time) + "\n" + "    status: " + this.toIndentedString(this.status) + "\n" + "}";
  }

  /**
   * Uses an exact-class check, then compares all fourteen fields with Objects.equals, stopping at
   * the first mismatch. Two freshly constructed instances are equal because all their defaults
   * match.
   */
  public boolean equals(Object o) {
    if(this == o) {
      return true;
    } else if(o != null && this.getClass() == o.getClass()) {
      MarriageUserDetail marriageUserDetail = (MarriageUserDetail)o;
      return Objects.equals(this.uid, marriageUserDetail.uid) && Objects.equals(this.nickname, marriageUserDetail.nickname) && Objects.equals(this.sex, marriageUserDetail.sex) && Objects.equals(this.age, marriageUserDetail.age) && Objects.equals(this.company, marriageUserDetail.company) && Objects.equals(this.personalitySign, marriageUserDetail.personalitySign) && Objects.equals(this.oUrl, marriageUserDetail.oUrl) && Objects.equals(this.mUrl, marriageUserDetail.mUrl) && Objects.equals(this.bUrl, marriageUserDetail.bUrl) && Objects.equals(this.sayHelloText, marriageUserDetail.sayHelloText) && Objects.equals(this.sayHelloUnreadCount, marriageUserDetail.sayHelloUnreadCount) && Objects.equals(this.sayHelloAllCount, marriageUserDetail.sayHelloAllCount) && Objects.equals(this.time, marriageUserDetail.time) && Objects.equals(this.status, marriageUserDetail.status);
    } else {
      return false;
    }
  }

  /**
   * Hashes the same fourteen fields that equals compares, in the same order, so equal objects get
   * equal hashes. A field added to one method must be added to the other.
   */
  public int hashCode() {
    return Objects.hash(new Object[]{this.uid, this.nickname, this.sex, this.age, this.company, this.personalitySign, this.oUrl, this.mUrl, this.bUrl, this.sayHelloText, this.sayHelloUnreadCount, this.sayHelloAllCount, this.time, this.status});
  }
}
