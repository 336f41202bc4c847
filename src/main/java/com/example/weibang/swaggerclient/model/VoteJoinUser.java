/*
 * Holds one vote participation record as a mutable bean that Gson maps to and from JSON through
 * the SerializedName keys. Each field has a getter, a void setter and a same-named fluent method
 * that returns this for chaining. equals, hashCode and toString cover every field in the same
 * order, so a field added later must go into all three.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class VoteJoinUser implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("voteJoinUserId")
  private String voteJoinUserId="";

  @SerializedName("voteId")
  private String voteId="";

  @SerializedName("userPhone")
  private String userPhone="";

  /**
   * Null by default while createTime starts at 0L, so an unset vote time is kept apart from a zero
   * value.
   */
  @SerializedName("voteTime")
  private Long voteTime=null;

  @SerializedName("createTime")
  private Long createTime=0L;

  @SerializedName("isDelete")
  private Integer isDelete=0;

  /**
   * Held as a single string; nothing here splits or validates it, so whatever format the caller or
   * JSON supplies passes through unchanged.
   */
  @SerializedName("manusIds")
  private String manusIds="";

  /**
   * Prints null as the text null and adds four spaces after each newline, so "x\ny" becomes "x\n
   * y" under its key.
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }



  public VoteJoinUser createTime(Long createTime) {
    this.createTime = createTime;
    return this;
  }

  

   /**
    * Equal only to an instance of exactly this class whose fields all match under Objects.equals,
    * where two nulls count as equal.
    */
   @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VoteJoinUser voteJoinUser = (VoteJoinUser) o;
    return Objects.equals(this.voteJoinUserId, voteJoinUser.voteJoinUserId) &&
        Objects.equals(this.voteId, voteJoinUser.voteId) &&
        Objects.equals(this.userPhone, voteJoinUser.userPhone) &&
        Objects.equals(this.voteTime, voteJoinUser.voteTime) &&
        Objects.equals(this.createTime, voteJoinUser.createTime) &&
        Objects.equals(this.isDelete, voteJoinUser.isDelete) &&
        Objects.equals(this.manusIds, voteJoinUser.manusIds);
  }

  /**
   * 创建时间
   * @return createTime
  */
  public Long getCreateTime() {
    return createTime;
  }

  /**
   * 投票参与用户id
   * @return voteJoinUserId
  */
  public String getVoteJoinUserId() {
    return voteJoinUserId;
  }



  public Integer getIsDelete() {
    return isDelete;
  }

  /**
   * 用户参与的生产商id字符串
   * @return manusIds
  */
  public String getManusIds() {
    return manusIds;
  }

  

  public String getUserPhone() {
    return userPhone;
  }

  

  /**
   * 投票活动id
   * @return voteId
  */
  public String getVoteId() {
    return voteId;
  }

  /**
   * Uses the same fields as equals, so equal objects hash alike; changing a field after storing
   * the object in a hash-based collection makes it unreachable there.
   */
  @Override
  public int hashCode() {
    return Objects.hash(voteJoinUserId, voteId, userPhone, voteTime, createTime, isDelete, manusIds);
  }

  public VoteJoinUser isDelete(Integer isDelete) {
    this.isDelete = isDelete;
    return this;
  }

  


  public VoteJoinUser manusIds(String manusIds) {
    this.manusIds = manusIds;
    return this;
  }

  

  public void setCreateTime(Long createTime) {
    this.createTime = createTime;
  }

  public void setIsDelete(Integer isDelete) {
    this.isDelete = isDelete;
  }

  public void setManusIds(String manusIds) {
    this.manusIds = manusIds;
  }

  public void setUserPhone(String userPhone) {
    this.userPhone = userPhone;
  }

  public void setVoteId(String voteId) {
    this.voteId = voteId;
  }

  public void setVoteJoinUserId(String voteJoinUserId) {
    this.voteJoinUserId = voteJoinUserId;
  }

  /**
   * 投票时间
   * @return voteTime
  */
  public Long getVoteTime() {
    return voteTime;
  }



  public void setVoteTime(Long voteTime) {
    this.voteTime = voteTime;
  }

  /**
   * Produces one indented key: value line per field in declaration order, with null fields printed
   * as null.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class VoteJoinUser {\n");
    
    sb.append("    voteJoinUserId: ").append(toIndentedString(voteJoinUserId)).append("\n");
    sb.append("    voteId: ").append(toIndentedString(voteId)).append("\n");
    sb.append("    userPhone: ").append(toIndentedString(userPhone)).append("\n");
    sb.append("    voteTime: ").append(toIndentedString(voteTime)).append("\n");
    sb.append("    createTime: ").append(toIndentedString(createTime)).append("\n");
    sb.append("    isDelete: ").append(toIndentedString(isDelete)).append("\n");
    sb.append("    manusIds: ").append(toIndentedString(manusIds)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  

  public VoteJoinUser userPhone(String userPhone) {
    this.userPhone = userPhone;
    return this;
  }

  


  public VoteJoinUser voteId(String voteId) {
    this.voteId = voteId;
    return this;
  }

  


  public VoteJoinUser voteJoinUserId(String voteJoinUserId) {
    this.voteJoinUserId = voteJoinUserId;
    return this;
  }

  public VoteJoinUser voteTime(Long voteTime) {
    this.voteTime = voteTime;
    return this;
  }
}
