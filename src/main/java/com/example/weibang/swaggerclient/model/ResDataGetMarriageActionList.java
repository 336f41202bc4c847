/*
 * Holds a reply made of a sync tag string and a list of MarriageAction entries, bound to the JSON
 * keys syncTag and actionList. The tag starts as an empty string. The list stays null until it is
 * set or its first item is added. equals, hashCode and toString cover both fields, comparing the
 * list element by element in order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 婚配动态流水列表
 */
public class ResDataGetMarriageActionList implements Serializable {
  private static final long serialVersionUID = 1L;
  
  /**
   * Starts empty rather than null; the setter can still make it null, and equals and toString
   * handle that case.
   */
  @SerializedName("syncTag")
  private String syncTag = "";
  /**
   * Null and an empty list are different states here: a reply with a null list does not equal one
   * holding an empty ArrayList.
   */
  @SerializedName("actionList")
  private List<MarriageAction> actionList = null;

  public ResDataGetMarriageActionList syncTag(String syncTag) {
    this.syncTag = syncTag;
    return this;
  }

   /**
   * 同步标识
   * @return syncTag
  **/
  public String getSyncTag() {
    return syncTag;
  }

  public void setSyncTag(String syncTag) {
    this.syncTag = syncTag;
  }

  /**
   * Stores the caller's list reference itself, so the caller's later edits to that list show up
   * here.
   */
  public ResDataGetMarriageActionList actionList(List<MarriageAction> actionList) {
    this.actionList = actionList;
    return this;
  }

  /**
   * Creates an ArrayList on the first call, then appends; three calls on a fresh object give a
   * three-item list in call order.
   */
  public ResDataGetMarriageActionList addActionListItem(MarriageAction actionListItem) {
    if (this.actionList == null) {
      this.actionList = new ArrayList<MarriageAction>();
    }
    this.actionList.add(actionListItem);
    return this;
  }

   /**
   * 婚配流水动态列表
   * @return actionList
  **/
  public List<MarriageAction> getActionList() {
    return actionList;
  }

  public void setActionList(List<MarriageAction> actionList) {
    this.actionList = actionList;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResDataGetMarriageActionList resDataGetMarriageActionList = (ResDataGetMarriageActionList) o;
    // Both the tag and the list must match; lists match only with the same elements in the same
    // order.
    return Objects.equals(this.syncTag, resDataGetMarriageActionList.syncTag) &&
        Objects.equals(this.actionList, resDataGetMarriageActionList.actionList);
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields as equals, so equal replies hash alike; a null list adds 0.
    return Objects.hash(syncTag, actionList);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetMarriageActionList {\n");
    
    sb.append("    syncTag: ").append(toIndentedString(syncTag)).append("\n");
    sb.append("    actionList: ").append(toIndentedString(actionList)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // A null list prints as the text null; multi-line element output is indented one extra level.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

}
