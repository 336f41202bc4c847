/*
 * Holds one response payload that pairs a count with a list of VoteSignIn entries, mapped to and
 * from the JSON keys totalUserCount and userList through Gson's @SerializedName. Callers fill it
 * with fluent methods that return the same instance for chaining, or with plain setters; both
 * write the same fields. equals, hashCode and toString all read both fields, so a field added
 * later must be added to all three to keep them consistent.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ResDataGetCheckInUserListWbUser  implements Serializable{
  private static final long serialVersionUID = 1L;

  /**
   * Starts at 0 rather than null, so a fresh instance reports a count before any value is set.
   */
  @SerializedName("totalUserCount")
  private Integer totalUserCount = 0;

  /**
   * Left null until it is set or until the first addUserListItem call; a null list and an empty
   * list compare unequal in equals.
   */
  @SerializedName("userList")
  private List<VoteSignIn> userList = null;

  public ResDataGetCheckInUserListWbUser totalUserCount(Integer totalUserCount) {
    this.totalUserCount = totalUserCount;
    return this;
  }

   /**
   * Get totalUserCount
   * @return totalUserCount
  **/
  public Integer getTotalUserCount() {
    return totalUserCount;
  }

  public void setTotalUserCount(Integer totalUserCount) {
    this.totalUserCount = totalUserCount;
  }

  public ResDataGetCheckInUserListWbUser userList(List<VoteSignIn> userList) {
    this.userList = userList;
    return this;
  }

  public ResDataGetCheckInUserListWbUser addUserListItem(VoteSignIn userListItem) {
    // Creates the list lazily, so one add on a fresh instance leaves userList holding exactly that
    // item.
    if (this.userList == null) {
      this.userList = new ArrayList<VoteSignIn>();
    }
    this.userList.add(userListItem);
    return this;
  }

   /**
   * Get userList
   * @return userList
  **/
  public List<VoteSignIn> getUserList() {
    // Returns the stored list itself, so changes made through it also change this object and its
    // hashCode.
    return userList;
  }

  public void setUserList(List<VoteSignIn> userList) {
    this.userList = userList;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Because the exact classes are compared, a subclass instance is never equal to an instance of
    // this class.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResDataGetCheckInUserListWbUser resDataGetCheckInUserListWbUser = (ResDataGetCheckInUserListWbUser) o;
    return Objects.equals(this.totalUserCount, resDataGetCheckInUserListWbUser.totalUserCount) &&
        Objects.equals(this.userList, resDataGetCheckInUserListWbUser.userList);
  }

  @Override
  public int hashCode() {
    return Objects.hash(totalUserCount, userList);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetCheckInUserListWbUser {\n");
    
    sb.append("    totalUserCount: ").append(toIndentedString(totalUserCount)).append("\n");
    sb.append("    userList: ").append(toIndentedString(userList)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    if (o == null) {
      return "null";
    }
    // Indents every line after the first of a nested value, so "a\nb" becomes "a\n    b" and lines
    // up under its field label.
    return o.toString().replace("\n", "\n    ");
  }

}
