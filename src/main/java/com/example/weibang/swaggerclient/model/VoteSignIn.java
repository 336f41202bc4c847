/*
 * Holds one vote sign-in record as a mutable bean that Gson maps to and from JSON through the
 * SerializedName keys. Every field has a getter, a void setter and a same-named fluent method that
 * returns this so calls can be chained. equals, hashCode and toString cover all fields in the same
 * order, so they must be kept in step when a field is added.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class VoteSignIn implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Strings start empty rather than null, and because the class keeps its implicit no-argument
   * constructor, Gson leaves these initial values in place when a key is missing from the JSON.
   */
  @SerializedName("signInId")
  private String signInId="";

  @SerializedName("userId")
  private String userId="";

  @SerializedName("voteId")
  private String voteId="";

  @SerializedName("userPhone")
  private String userPhone="";

  @SerializedName("userNickName")
  private String userNickName="";

  /**
   * Starts at 1 while the other Integer fields start at 0, so JSON without this key yields 1, not
   * 0.
   */
  @SerializedName("userSex")
  private Integer userSex=1;

  @SerializedName("createTime")
  private Long createTime=0L;

  @SerializedName("isWBUser")
  private Integer isWBUser=0;

  @SerializedName("isDelete")
  private Integer isDelete=0;

  /**
   * Any Integer is accepted here and by setSignType, with no range check, and null is allowed.
   */
  @SerializedName("signType")
  private Integer signType=0;

 
  /**
   * Turns null into the text null and indents each continuation line by four spaces, so "p\nq"
   * prints as "p\n    q".
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }



  public VoteSignIn createTime(Long createTime) {
    this.createTime = createTime;
    return this;
  }

  

   /**
    * Requires exactly this class, so subclasses never match, and then every field equal under
    * Objects.equals, with two nulls treated as equal.
    */
   @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VoteSignIn voteSignIn = (VoteSignIn) o;
    return Objects.equals(this.signInId, voteSignIn.signInId) &&
        Objects.equals(this.userId, voteSignIn.userId) &&
        Objects.equals(this.voteId, voteSignIn.voteId) &&
        Objects.equals(this.userPhone, voteSignIn.userPhone) &&
        Objects.equals(this.userNickName, voteSignIn.userNickName) &&
        Objects.equals(this.userSex, voteSignIn.userSex) &&
        Objects.equals(this.createTime, voteSignIn.createTime) &&
        Objects.equals(this.isWBUser, voteSignIn.isWBUser) &&
        Objects.equals(this.isDelete, voteSignIn.isDelete) &&
        Objects.equals(this.signType, voteSignIn.signType);
  }

  /**
   * 创建时间
   * @return createTime
  */
  public Long getCreateTime() {
    return createTime;
  }

  



  public Integer getIsDelete() {
    return isDelete;
  }

  public Integer getIsWBUser() {
    return isWBUser;
  }

  public String getSignInId() {
    return signInId;
  }

  /**
   * 签到方式
   * @return signType
  */
  public Integer getSignType() {
    // May return null if null was set; unboxing that into an int throws NullPointerException.
    return signType;
  }

  /**
   * 签到用户的id
   * @return userId
  */
  public String getUserId() {
    return userId;
  }

  public String getUserNickName() {
    return userNickName;
  }

  public String getUserPhone() {
    return userPhone;
  }

  public Integer getUserSex() {
    return userSex;
  }

  /**
   * 投票活动id
   * @return voteId
  */
  public String getVoteId() {
    return voteId;
  }

  /**
   * Hashes the same fields as equals so equal sign-ins share a hash; the value changes whenever a
   * setter changes a field, which breaks lookups in hash-based collections that already hold the
   * object.
   */
  @Override
  public int hashCode() {
    return Objects.hash(signInId, userId, voteId, userPhone, userNickName, userSex, createTime, isWBUser, isDelete, signType);
  }

  public VoteSignIn isDelete(Integer isDelete) {
    this.isDelete = isDelete;
    return this;
  }

  


  public VoteSignIn isWBUser(Integer isWBUser) {
    this.isWBUser = isWBUser;
    return this;
  }

 

  public void setCreateTime(Long createTime) {
    this.createTime = createTime;
  }

  public void setIsDelete(Integer isDelete) {
    this.isDelete = isDelete;
  }

  public void setIsWBUser(Integer isWBUser) {
    this.isWBUser = isWBUser;
  }

  public void setSignInId(String signInId) {
    this.signInId = signInId;
  }

  /**
   * Stores the value unchecked; a null here is later printed as null by toString and compared as
   * null by equals.
   */
  public void setSignType(Integer signType) {
    this.signType = signType;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public void setUserNickName(String userNickName) {
    this.userNickName = userNickName;
  }

  public void setUserPhone(String userPhone) {
    this.userPhone = userPhone;
  }

  public void setUserSex(Integer userSex) {
    this.userSex = userSex;
  }

  public void setVoteId(String voteId) {
    this.voteId = voteId;
  }

  public VoteSignIn signInId(String signInId) {
    this.signInId = signInId;
    return this;
  }

  public VoteSignIn signType(Integer signType) {
    this.signType = signType;
    return this;
  }

 
  /**
   * Emits one four-space-indented key: value line per field in declaration order inside braces, so
   * userPhone and userNickName appear in the output as stored.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class VoteSignIn {\n");
    
    sb.append("    signInId: ").append(toIndentedString(signInId)).append("\n");
    sb.append("    userId: ").append(toIndentedString(userId)).append("\n");
    sb.append("    voteId: ").append(toIndentedString(voteId)).append("\n");
    sb.append("    userPhone: ").append(toIndentedString(userPhone)).append("\n");
    sb.append("    userNickName: ").append(toIndentedString(userNickName)).append("\n");
    sb.append("    userSex: ").append(toIndentedString(userSex)).append("\n");
    sb.append("    createTime: ").append(toIndentedString(createTime)).append("\n");
    sb.append("    isWBUser: ").append(toIndentedString(isWBUser)).append("\n");
    sb.append("    isDelete: ").append(toIndentedString(isDelete)).append("\n");
    sb.append("    signType: ").append(toIndentedString(signType)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  

  public VoteSignIn userId(String userId) {
    this.userId = userId;
    return this;
  }

  


  public VoteSignIn userNickName(String userNickName) {
    this.userNickName = userNickName;
    return this;
  }

  


  public VoteSignIn userPhone(String userPhone) {
    this.userPhone = userPhone;
    return this;
  }

  


  public VoteSignIn userSex(Integer userSex) {
    this.userSex = userSex;
    return this;
  }

  


  public VoteSignIn voteId(String voteId) {
    this.voteId = voteId;
    return this;
  }
}
