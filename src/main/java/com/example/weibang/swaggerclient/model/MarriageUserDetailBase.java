/*
 * Holds a smaller user record with uid, nickname, avatar and marriageStatusDesc, all strings that
 * default to empty and map to JSON keys of the same names. Each field has a getter, a void setter
 * and a chainable setter returning this. equals, hashCode and toString cover all four fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class MarriageUserDetailBase   implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("uid") private String uid = "";
  @SerializedName("nickname") private String nickname = "";
  @SerializedName("avatar") private String avatar = "";
  @SerializedName("marriageStatusDesc") private String marriageStatusDesc = "";

  public MarriageUserDetailBase() {
  }

  /**
   * Indents continuation lines by four spaces so that multi-line values sit under their label. A
   * null value yields the text "null" instead of an exception.
   */
  private String toIndentedString(Object o) {
    return o == null ? "null" : o.toString().replace("\n", "\n    ");
  }

  public MarriageUserDetailBase avatar(String avatar) {
    this.avatar = avatar;
    return this;
  }

  public String getAvatar() {
    return this.avatar;
  }

  public String getMarriageStatusDesc() {
    return this.marriageStatusDesc;
  }

  public String getNickname() {
    return this.nickname;
  }

  public String getUid() {
    return this.uid;
  }

  public MarriageUserDetailBase marriageStatusDesc(String marriageStatusDesc) {
    this.marriageStatusDesc = marriageStatusDesc;
    return this;
  }

  public MarriageUserDetailBase nickname(String nickname) {
    this.nickname = nickname;
    return this;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public void setMarriageStatusDesc(String marriageStatusDesc) {
    this.marriageStatusDesc = marriageStatusDesc;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public MarriageUserDetailBase uid(String uid) {
    this.uid = uid;
    return this;
  }

  public String toString() {
    return  "class MarriageUserDetailBase {\n" + "    uid: " + this.toIndentedString(this.uid) + "\n" + "    nickname: " + this.toIndentedString(this.nickname) + "\n" + "    avatar: " + this.toIndentedString(this.avatar) + "\n" + "    marriageStatusDesc: " + this.toIndentedString(this.marriageStatusDesc) + "\n" + "}";
  }

  /**
   * Uses getClass rather than instanceof, so an instance of any subclass never compares equal to a
   * plain MarriageUserDetailBase, even when every field matches.
   */
  public boolean equals(Object o) {
    if(this == o) {
      return true;
    } else if(o != null && this.getClass() == o.getClass()) {
      MarriageUserDetailBase marriageUserDetailBase = (MarriageUserDetailBase)o;
      return Objects.equals(this.uid, marriageUserDetailBase.uid) && Objects.equals(this.nickname, marriageUserDetailBase.nickname) && Objects.equals(this.avatar, marriageUserDetailBase.avatar) && Objects.equals(this.marriageStatusDesc, marriageUserDetailBase.marriageStatusDesc);
    } else {
      return false;
    }
  }

  /**
   * Hashes the same four fields that equals compares. Changing one of them after the object is
   * placed in a HashSet or used as a HashMap key changes its hash and strands the entry.
   */
  public int hashCode() {
    return Objects.hash(new Object[]{this.uid, this.nickname, this.avatar, this.marriageStatusDesc});
  }
}
