/*
 * Groups the users tied to one question option into four separate lists, each mapped by Gson under
 * its own JSON key. All four lists start null and are created only by their own add*Item method or
 * replaced wholesale by their setter or chainable method. Nothing here keeps allUserList in step
 * with the other three, so whatever fills the object decides how the lists overlap. Equality,
 * hashing and toString cover all four lists.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class QuestionDetailByUserListUserList implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Starts null, so getAllUserList returns null when the JSON omits this key and nothing has added
   * to it.
   */
  @SerializedName("allUserList")
  private List<JoinUser> allUserList = null;

  @SerializedName("orgUserList")
  private List<JoinUser> orgUserList = null;

  @SerializedName("notOrgUserList")
  private List<JoinUser> notOrgUserList = null;

  @SerializedName("notWbUserList")
  private List<JoinUser> notWbUserList = null;

  /**
   * Stores the given list itself, not a copy, and returns this so calls can chain.
   */
  public QuestionDetailByUserListUserList allUserList(List<JoinUser> allUserList) {
    this.allUserList = allUserList;
    return this;
  }

  /**
   * Creates the list on first use, then appends; the other three add*Item methods follow the same
   * pattern and touch only their own list.
   */
  public QuestionDetailByUserListUserList addAllUserListItem(JoinUser allUserListItem) {
    if (this.allUserList == null) {
      this.allUserList = new ArrayList<JoinUser>();
    }
    this.allUserList.add(allUserListItem);
    return this;
  }

   /**
   * 所有用户
   * @return allUserList
  **/
  public List<JoinUser> getAllUserList() {
    return allUserList;
  }

  /**
   * Passing null here puts the field back in its initial state, after which the next
   * addAllUserListItem starts a fresh list.
   */
  public void setAllUserList(List<JoinUser> allUserList) {
    this.allUserList = allUserList;
  }

  public QuestionDetailByUserListUserList orgUserList(List<JoinUser> orgUserList) {
    this.orgUserList = orgUserList;
    return this;
  }

  public QuestionDetailByUserListUserList addOrgUserListItem(JoinUser orgUserListItem) {
    if (this.orgUserList == null) {
      this.orgUserList = new ArrayList<JoinUser>();
    }
    this.orgUserList.add(orgUserListItem);
    return this;
  }

   /**
   * 微邦联系人
   * @return orgUserList
  **/
  public List<JoinUser> getOrgUserList() {
    return orgUserList;
  }

  public void setOrgUserList(List<JoinUser> orgUserList) {
    this.orgUserList = orgUserList;
  }

  public QuestionDetailByUserListUserList notOrgUserList(List<JoinUser> notOrgUserList) {
    this.notOrgUserList = notOrgUserList;
    return this;
  }

  public QuestionDetailByUserListUserList addNotOrgUserListItem(JoinUser notOrgUserListItem) {
    if (this.notOrgUserList == null) {
      this.notOrgUserList = new ArrayList<JoinUser>();
    }
    this.notOrgUserList.add(notOrgUserListItem);
    return this;
  }

   /**
   * 非微邦联系人
   * @return notOrgUserList
  **/
  public List<JoinUser> getNotOrgUserList() {
    return notOrgUserList;
  }

  public void setNotOrgUserList(List<JoinUser> notOrgUserList) {
    this.notOrgUserList = notOrgUserList;
  }

  public QuestionDetailByUserListUserList notWbUserList(List<JoinUser> notWbUserList) {
    this.notWbUserList = notWbUserList;
    return this;
  }

  public QuestionDetailByUserListUserList addNotWbUserListItem(JoinUser notWbUserListItem) {
    if (this.notWbUserList == null) {
      this.notWbUserList = new ArrayList<JoinUser>();
    }
    this.notWbUserList.add(notWbUserListItem);
    return this;
  }

   /**
   * 非微邦用户
   * @return notWbUserList
  **/
  public List<JoinUser> getNotWbUserList() {
    return notWbUserList;
  }

  public void setNotWbUserList(List<JoinUser> notWbUserList) {
    this.notWbUserList = notWbUserList;
  }



  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    QuestionDetailByUserListUserList questionDetailByUserListUserList = (QuestionDetailByUserListUserList) o;
    // Each list is compared by Objects.equals, so a null list and an empty list are not equal, and
    // the same users in a different order make the objects unequal.
    return Objects.equals(this.allUserList, questionDetailByUserListUserList.allUserList) &&
        Objects.equals(this.orgUserList, questionDetailByUserListUserList.orgUserList) &&
        Objects.equals(this.notOrgUserList, questionDetailByUserListUserList.notOrgUserList) &&
        Objects.equals(this.notWbUserList, questionDetailByUserListUserList.notWbUserList);
  }

  @Override
  public int hashCode() {
    // Hashes the same four lists that equals compares, keeping equal objects at equal hash codes.
    return Objects.hash(allUserList, orgUserList, notOrgUserList, notWbUserList);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class QuestionDetailByUserListUserList {\n");
    // Each list prints through List.toString, with any multi-line element output indented one
    // level by toIndentedString.
    sb.append("    allUserList: ").append(toIndentedString(allUserList)).append("\n");
    sb.append("    orgUserList: ").append(toIndentedString(orgUserList)).append("\n");
    sb.append("    notOrgUserList: ").append(toIndentedString(notOrgUserList)).append("\n");
    sb.append("    notWbUserList: ").append(toIndentedString(notWbUserList)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Null lists print as the word null.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
