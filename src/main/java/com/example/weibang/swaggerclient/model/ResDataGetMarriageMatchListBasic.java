/*
 * Holds a match-list reply: the caller's own MarriageUserDetailBase entry plus two lists of the
 * same type, bound to the JSON keys matchUserList and disbandMatchUserList. All three fields start
 * null and are filled by setters, fluent methods or JSON binding. The two lists are separate, and
 * the class does not check whether the same user appears in both. equals, hashCode and toString
 * cover all three fields, delegating to MarriageUserDetailBase and List for the nested comparison
 * and printing.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 婚配匹配列表
 */
public class ResDataGetMarriageMatchListBasic implements Serializable {
  private static final long serialVersionUID = 1L;
  
  /**
   * Starts null, so callers must null-check getMyUser() before reading from it.
   */
  @SerializedName("myUser")
  private MarriageUserDetailBase myUser = null;
  /**
   * Null and an empty list are different states here: a reply with a null list does not equal one
   * holding an empty ArrayList.
   */
  @SerializedName("matchUserList")
  private List<MarriageUserDetailBase> matchUserList = null;
  @SerializedName("disbandMatchUserList")
  private List<MarriageUserDetailBase> disbandMatchUserList = null;

  public ResDataGetMarriageMatchListBasic myUser(MarriageUserDetailBase myUser) {
    this.myUser = myUser;
    return this;
  }

   /**
   * 自己的婚配基本信息
   * @return myUser
  **/
  public MarriageUserDetailBase getMyUser() {
    return myUser;
  }

  public void setMyUser(MarriageUserDetailBase myUser) {
    this.myUser = myUser;
  }

  /**
   * Stores the caller's list reference itself, so the caller and this object share one list.
   */
  public ResDataGetMarriageMatchListBasic matchUserList(List<MarriageUserDetailBase> matchUserList) {
    this.matchUserList = matchUserList;
    return this;
  }

  /**
   * Creates an ArrayList on the first call, then appends; two calls on a fresh object give a
   * two-item list in call order.
   */
  public ResDataGetMarriageMatchListBasic addMatchUserListItem(MarriageUserDetailBase matchUserListItem) {
    if (this.matchUserList == null) {
      this.matchUserList = new ArrayList<MarriageUserDetailBase>();
    }
    this.matchUserList.add(matchUserListItem);
    return this;
  }

   /**
   * 匹配的列表
   * @return matchUserList
  **/
  public List<MarriageUserDetailBase> getMatchUserList() {
    return matchUserList;
  }

  public void setMatchUserList(List<MarriageUserDetailBase> matchUserList) {
    this.matchUserList = matchUserList;
  }

  /**
   * Like matchUserList, this stores the given reference; passing the same list to both setters
   * makes both fields share one list.
   */
  public ResDataGetMarriageMatchListBasic disbandMatchUserList(List<MarriageUserDetailBase> disbandMatchUserList) {
    this.disbandMatchUserList = disbandMatchUserList;
    return this;
  }

  /**
   * Creates its own ArrayList on the first call, separate from matchUserList, so adding here never
   * changes the other list.
   */
  public ResDataGetMarriageMatchListBasic addDisbandMatchUserListItem(MarriageUserDetailBase disbandMatchUserListItem) {
    if (this.disbandMatchUserList == null) {
      this.disbandMatchUserList = new ArrayList<MarriageUserDetailBase>();
    }
    this.disbandMatchUserList.add(disbandMatchUserListItem);
    return this;
  }

   /**
   * 已解散的匹配列表
   * @return disbandMatchUserList
  **/
  public List<MarriageUserDetailBase> getDisbandMatchUserList() {
    return disbandMatchUserList;
  }

  public void setDisbandMatchUserList(List<MarriageUserDetailBase> disbandMatchUserList) {
    this.disbandMatchUserList = disbandMatchUserList;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResDataGetMarriageMatchListBasic resDataGetMarriageMatchListBasic = (ResDataGetMarriageMatchListBasic) o;
    // Equal only if the own entry matches by MarriageUserDetailBase.equals and both lists hold
    // equal elements in the same order.
    return Objects.equals(this.myUser, resDataGetMarriageMatchListBasic.myUser) &&
        Objects.equals(this.matchUserList, resDataGetMarriageMatchListBasic.matchUserList) &&
        Objects.equals(this.disbandMatchUserList, resDataGetMarriageMatchListBasic.disbandMatchUserList);
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields as equals, so equal replies hash alike; each null field adds 0.
    return Objects.hash(myUser, matchUserList, disbandMatchUserList);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetMarriageMatchListBasic {\n");
    
    // The nested entry's multi-line text is indented one extra level under its label through
    // toIndentedString.
    sb.append("    myUser: ").append(toIndentedString(myUser)).append("\n");
    sb.append("    matchUserList: ").append(toIndentedString(matchUserList)).append("\n");
    sb.append("    disbandMatchUserList: ").append(toIndentedString(disbandMatchUserList)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Any of the three fields still null prints as the text null, so toString works on a partly
    // filled reply.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
