/*
 * Pairs one option object with the grouped user lists tied to that option, mapped by Gson under
 * the keys select and userList. Both fields start null and are set through setters, chainable
 * methods or JSON mapping. equals and hashCode compare both by value, and toString nests the
 * user-list output with extra indentation.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 问题选项与选人联系人
 */
public class QuestionSelectByUserList implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Null until set, so getSelect can return null when the JSON omits the key.
   */
  @SerializedName("select")
  private Select select = null;

  /**
   * Also null by default; callers must check it before reading any of the four user lists it
   * holds.
   */
  @SerializedName("userList")
  private QuestionDetailByUserListUserList userList = null;

  public Select getSelect() {
    return select;
  }

  public void setSelect(Select select) {
    this.select = select;
  }

  public QuestionSelectByUserList select(Select select) {
    this.select = select;
    return this;
  }

   /**
   * 问题联系人列表
   * @return userList
  **/
  public QuestionDetailByUserListUserList getUserList() {
    return userList;
  }

  public void setUserList(QuestionDetailByUserListUserList userList) {
    this.userList = userList;
  }

  /**
   * Stores the given object itself and returns this, so changes made to that object afterwards are
   * visible here.
   */
  public QuestionSelectByUserList userList(QuestionDetailByUserListUserList userList) {
    this.userList = userList;
    return this;
  }



  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    QuestionSelectByUserList questionSelectByUserList = (QuestionSelectByUserList) o;
    // Both fields must match through Objects.equals, so this depends on the equals defined by the
    // option type and the user-list type.
    return Objects.equals(this.select, questionSelectByUserList.select) &&
        Objects.equals(this.userList, questionSelectByUserList.userList);
  }

  @Override
  public int hashCode() {
    return Objects.hash(select, userList);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class QuestionSelectByUserList {\n");
    sb.append("    select: ").append(toIndentedString(select)).append("\n");
    // The user-list object prints over several lines, and toIndentedString shifts those lines
    // right so they stay under this field.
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
    return o.toString().replace("\n", "\n    ");
  }

}
